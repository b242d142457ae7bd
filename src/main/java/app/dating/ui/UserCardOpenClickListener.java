/*
 * Tap on a user-card message that opens a home page with the source "私信卡片", using the adapter's
 * activity and the adapter's userId.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserCardOpenClickListener implements View.OnClickListener {
    public final MessageListAdapter.UserCardHolder holder;
    public final MsgBodyUserCard card;

    public UserCardOpenClickListener(MessageListAdapter.UserCardHolder holder, MsgBodyUserCard card) {
        this.holder = holder;
        this.card = card;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only a card with loadStatus 2 opens the page; any other status just records the click.
        if (card.loadStatus == 2) {
            UserHomePageActivity.startHomePage(holder.adapter.activity, "私信卡片", holder.adapter.userId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
