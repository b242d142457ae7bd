/*
 * Handles taps on the chat button of a row in InterestedMsgListActivity's message list. When
 * interestedType is 1 it opens the private chat with the user's id, name and avatar and logs an
 * analytics event. Any other type goes to the adapter's requestAuthority with kind 2 and does not
 * open the chat. The auto-track call runs on every click.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyInterested;
import com.zalnotia.meeu.group.news.InterestedMsgListActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class InterestedChatClickListener implements View.OnClickListener {

    public final InterestedMsgListActivity.MsgListAdapter.MsgHolder parent;
    public final MsgBodyInterested interested;

    public InterestedChatClickListener(InterestedMsgListActivity.MsgListAdapter.MsgHolder parent, MsgBodyInterested interested) {
        this.parent = parent;
        this.interested = interested;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (interested.interestedType == 1) {
            PrivateChatActivity.startChat(parent.adapter.context, "收藏提醒页_我收藏的",
                    interested.userId, interested.userName, interested.userHeadPic);
            AnalyticsTracker.trackRemindIntOp("点私聊页", "我收藏的", true);
        } else {
            parent.adapter.requestAuthority(2, interested);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
