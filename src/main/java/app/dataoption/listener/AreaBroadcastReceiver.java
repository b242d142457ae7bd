/*
 * Copies the province, city and district carried by an AREA_UPDATED broadcast into the owning
 * SelectLocationActivity, then either refreshes its shown text or finishes it. Broadcasts with any
 * other action are ignored.
 */
package app.dataoption.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.constant.AppBroadcastActions;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

import java.io.Serializable;

/**
 * 接收所更新省，市，区的广播监听
 */
public class AreaBroadcastReceiver extends BroadcastReceiver {

    public final SelectLocationActivity activity;

    public AreaBroadcastReceiver(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppBroadcastActions.AREA_UPDATED.equals(action)) {
            // Each extra is cast to GetAreaRes.DataBean. An absent extra yields null, which is
            // stored as it is.
            Serializable data = intent.getSerializableExtra("ExtraAreaProvince");
            activity.province = (GetAreaRes.DataBean) data;
            data = intent.getSerializableExtra("ExtraAreaCity");
            activity.city = (GetAreaRes.DataBean) data;
            data = intent.getSerializableExtra("ExtraAreaDistricts");
            activity.district = (GetAreaRes.DataBean) data;
            // If selection is still allowed, only the shown text is refreshed. Otherwise
            // finishWithResult runs at once.
            if (activity.selectable) {
                activity.updateSelectedAreaText();
            } else {
                activity.finishWithResult();
            }
        }
    }
}
