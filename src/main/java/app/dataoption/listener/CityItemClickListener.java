/*
 * Handles a tap on a city row. In district mode, a city that has children opens the district
 * screen with its pid, id and the no-limit flag. Any other tap broadcasts the chosen area locally
 * and closes the city screen.
 */
package app.dataoption.listener;

import android.content.Intent;
import android.view.View;

import app.constant.AppBroadcastActions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.dataoption.SelectCityActivity;
import com.zalnotia.meeu.group.dataoption.SelectDistrictsActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

// 城市被点击
public class CityItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SelectCityActivity activity;

    public CityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetAreaRes.DataBean item = (GetAreaRes.DataBean) adapter.getItem(position);
        if (activity.isSelectDistrictsArea() && item.childCount > 0) {
            SelectDistrictsActivity.start(activity.getActivity(),
                    item.pid, item.id, activity.isContainsNoLimit());

        } else {
            Intent intent = new Intent(AppBroadcastActions.ACTION_AREA_SELECTED);
            // The extras sit one level up from their keys: the activity's selected province goes
            // under the country key, its selected city under the province key, and the tapped item
            // under the city key.
            intent.putExtra("ExtraAreaCountry",
                    activity.getSelectedProvince());
            intent.putExtra("ExtraAreaProvince",
                    activity.getSelectedCity());
            intent.putExtra("ExtraAreaCity", item);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            activity.finish();
        }
    }
}
