/*
 * Handles clicks on cards bound by CardSelfViewHolder in team chat. It always opens the home page
 * of the message's fromUserId with the source label 群聊页新人卡片 and reports the click to analytics.
 * Unlike SenderAvatarClickListener, it makes no sex comparison.
 */
package app.team;

import android.view.View;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserCardClickListener implements View.OnClickListener {

    public final TeamChatAdapter.CardSelfViewHolder holder;
    public final TeamMsgDetail item;

    public UserCardClickListener(TeamChatAdapter.CardSelfViewHolder holder, TeamMsgDetail item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        UserHomePageActivity.startHomePage(holder.itemView.getContext(), "群聊页新人卡片", item.fromUserId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
