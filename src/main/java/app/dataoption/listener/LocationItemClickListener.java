/*
 * Handles a tap on a province row. A row with children opens the city list and passes along the
 * activity's unlimited and locate options.
 */
package app.dataoption.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.dataoption.SelectCityActivity;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

public class LocationItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SelectLocationActivity activity;

    public LocationItemClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetAreaRes.DataBean item = (GetAreaRes.DataBean) adapter.getItem(position);
        // 选择所属子类面板（市）
        if (item.childCount > 0) {
            SelectCityActivity.start(activity,
                    item.pid, item.id,
                    activity.allowUnlimited, activity.locateEnabled);

        } else if (!activity.selectable) {
            // A leaf row returns at once only when the screen is not selectable, with the pick
            // carried in the province field. In selectable mode, tapping a leaf does nothing here.
            activity.province = item;
            activity.finishWithResult();
        }
    }
}
