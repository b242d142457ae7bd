/*
 * Handles a tap on an area list row in SmallAreaActivity: the tapped row fills the activity's next
 * empty level, a local broadcast carries the chosen levels, and the activity closes with
 * RESULT_OK.
 */
package app.dataoption.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.constant.AppBroadcastActions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.dataoption.SmallAreaActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

/*
 *  页面Item点击监听
 */
public class AreaItemClickListener2 implements BaseQuickAdapter.OnItemClickListener {
    public final SmallAreaActivity activity;

    public AreaItemClickListener2(SmallAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetAreaRes.DataBean bean = (GetAreaRes.DataBean)adapter.getItem(position);
        // The first pick fills city; district is filled only when city already holds a value.
        if (activity.city == null){
            activity.city = bean;
        } else {
            activity.district = bean;
        }
        Intent intent = new Intent(AppBroadcastActions.AREA_CHANGED);
        // Extras are keyed one level above their fields: province goes under Country, city under
        // Province and district under City, so receivers must read these keys.
        intent.putExtra("Country", activity.province);
        intent.putExtra("Province", activity.city);
        intent.putExtra("City", activity.district);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
