/*
 * Retry tap on a user-card message. It sets the card's loadStatus to 1, shows the loading view,
 * hides the failure view and asks the adapter's listener to load the card for this message.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserCardLoadClickListener implements View.OnClickListener {
    public final MessageListAdapter.UserCardHolder holder;
    public final MsgBodyUserCard card;
    public final MsgDetail detail;

    public UserCardLoadClickListener(MessageListAdapter.UserCardHolder holder, MsgBodyUserCard card, MsgDetail detail) {
        this.holder = holder;
        this.card = card;
        this.detail = detail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        card.loadStatus = 1;
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadFailView.setVisibility(View.GONE);
        // With no listener set, the card still shows as loading but no load is requested.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.loadUserCard(detail);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
