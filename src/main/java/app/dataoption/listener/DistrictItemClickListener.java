/*
 * Handles a tap on a district row and always ends the area flow. It broadcasts the selected
 * province and city plus the tapped district, then finishes the district screen.
 */
package app.dataoption.listener;

import android.content.Intent;
import android.view.View;

import app.constant.AppBroadcastActions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.dataoption.SelectDistrictsActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

// 区县被点击
public class DistrictItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SelectDistrictsActivity activity;

    public DistrictItemClickListener(SelectDistrictsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetAreaRes.DataBean item = (GetAreaRes.DataBean) adapter.getItem(position);

        Intent intent = new Intent(AppBroadcastActions.ACTION_AREA_SELECTED);
        // Here each key matches its level one-to-one: province, city and district.
        intent.putExtra("ExtraAreaProvince",
                activity.getSelectedProvince());
        intent.putExtra("ExtraAreaCity",
                activity.getSelectedCity());
        intent.putExtra("ExtraAreaDistricts", item);
        // Sent through LocalBroadcastManager, so only receivers registered with it inside this
        // process get the area.
        LocalBroadcastManager.getInstance(activity.getActivity()).sendBroadcast(intent);
        activity.finish();
    }
}
