/*
 * Forwards a tap on a notice row's action button to the listener held by the row's adapter, if one
 * is set. It then reports the click to the Sensors analytics helper, whether or not a listener was
 * called.
 */
package app.dating.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 操作按钮事件.
 */
public class ActionClickListener implements View.OnClickListener
{
    private final MessageListAdapter.NoticeHolder holder;

    public ActionClickListener(MessageListAdapter.NoticeHolder noticeHolder)
    {
        this.holder = noticeHolder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        if (holder.adapter.listener != null)
        {
            holder.adapter.listener.onAction();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
