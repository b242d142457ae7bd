/*
 * Click handler inside the interested-message list adapter. It opens the VIP purchase dialog
 * activity from the adapter's context with the source "收藏提醒" and a null last argument, then
 * records the click for analytics.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.group.news.InterestedMsgListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PurchaseVipClickListener2 implements View.OnClickListener {
    public final InterestedMsgListActivity.MsgListAdapter adapter;

    public PurchaseVipClickListener2(InterestedMsgListActivity.MsgListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PurchaseVipDialogActivity.start(adapter.context, "收藏提醒", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
