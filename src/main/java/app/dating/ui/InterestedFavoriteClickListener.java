/*
 * Handles taps on the user card of an interested-message row. Type 1 opens the user's home page
 * and logs the tap. Any other type calls requestAuthority with kind 1, while the chat button's
 * listener passes kind 2. The kind value is the only thing that tells the two taps apart in those
 * calls.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyInterested;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.news.InterestedMsgListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

// 点用户卡片
public class InterestedFavoriteClickListener implements View.OnClickListener {

    public final InterestedMsgListActivity.MsgListAdapter.MsgHolder parent;
    public final MsgBodyInterested interested;

    public InterestedFavoriteClickListener(InterestedMsgListActivity.MsgListAdapter.MsgHolder parent, MsgBodyInterested interested) {
        this.parent = parent;
        this.interested = interested;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (interested.interestedType == 1) {
            UserHomePageActivity.startHomePage(parent.adapter.context, "收藏提醒页_我收藏的", interested.userId);
            AnalyticsTracker.trackRemindIntOp("点用户卡片", "我收藏的", true);
        } else {
            parent.adapter.requestAuthority(1, interested);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
