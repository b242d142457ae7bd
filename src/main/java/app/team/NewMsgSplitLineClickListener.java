/*
 * Handles a tap on the unread banner. It hides the banner, puts a system "new messages" divider at
 * the top of the message list, and then asks for as many history messages as there are unread.
 */
package app.team;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyTips;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppConstants;
import app.util.DateUtils;
import app.util.PrefUtils;

public class NewMsgSplitLineClickListener implements View.OnClickListener {

    public final TeamChatActivity activity;

    public NewMsgSplitLineClickListener(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.unreadBanner.setVisibility(View.GONE);
        MsgBodyTips tip = new MsgBodyTips(MsgType.TEAM_NEW_MSG_SPLIT_LINE);
        tip.text = "-- 以下为新消息 --";
        // The divider is a received message from the system account, carrying the name and avatar
        // stored in preferences.
        TeamMsgDetail detail = TeamMsgDetail.getReceivedInstance(tip)
                .setFromUser(AppConstants.SYSTEM_ACCOUNT, PrefUtils.getString(activity, "UserName"),
                PrefUtils.getString(activity, "HeadPicUrl"));
        // The time is parsed, lowered by 1 and formatted back, so the divider sorts just before
        // the time it was created with.
        detail.msgTime = DateUtils.formatMillis(DateUtils.parseMillis(detail.msgTime) - 1L);
        detail.selfRead = 1;
        detail.bodySelfRead = 1;
        activity.messages.add(0, detail);
        activity.queryMessageHistory(activity.unreadCount);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
