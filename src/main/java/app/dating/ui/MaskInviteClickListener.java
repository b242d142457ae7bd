/*
 * Retries loading a mask invite's photos when its row is tapped. It sets the invite's load status
 * to 1, shows the row's loading view and hides the failure view. It then asks the adapter's
 * listener to reload the message's photos, if one is set, and reports the click.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MaskInviteClickListener implements View.OnClickListener
{
    final MessageListAdapter.MaskInviteHolder holder;
    final MsgBodyMaskInvite invite;
    final MsgDetail detail;

    public MaskInviteClickListener(MessageListAdapter.MaskInviteHolder maskInviteHolder, MsgBodyMaskInvite msgBody, MsgDetail msgDetail)
    {
        this.holder = maskInviteHolder;
        this.invite = msgBody;
        this.detail = msgDetail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // 切换为加载中状态并重新请求
        invite.photoloadStatus = 1;
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadFailView.setVisibility(View.GONE);
        // Without a listener the row still shows as loading, because the status and views change
        // before this check.
        if (holder.adapter.listener != null)
        {
            holder.adapter.listener.loadPhotos(detail);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
