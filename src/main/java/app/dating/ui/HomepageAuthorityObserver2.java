/*
 * Handles the server's answer on whether the current user may open the home page of someone from a
 * row of the interested-message list. If allowed, type 1 opens that user's home page and type 2
 * opens a private chat with them. Otherwise the adapter's confirm dialog appears. Types 1 and 2
 * each log one analytics event saying which tap it was and whether it was allowed.
 */
package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgBodyInterested;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.news.InterestedMsgListActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.analytics.AnalyticsTracker;

public class HomepageAuthorityObserver2 extends ApiObserver<GetInHomepageAuthorityRes> {

    public final InterestedMsgListActivity.MsgListAdapter adapter;
    public final int type;
    public final MsgBodyInterested interested;

    public HomepageAuthorityObserver2(InterestedMsgListActivity.MsgListAdapter adapter, String apiName, int type, MsgBodyInterested interested) {
        super(apiName);
        this.adapter = adapter;
        this.type = type;
        this.interested = interested;
    }

    @Override
    public void onNext(GetInHomepageAuthorityRes res) {
        // The base ApiObserver handling runs before the result is examined.
        super.onNext(res);
        // A failed call, missing data or a denied permission all take the else branch.
        if (res.success && res.data != null && res.data.canSeeHomePage()) {
            if (type == 1) {
                UserHomePageActivity.startHomePage(adapter.context, "收藏提醒页_收藏我的", interested.userId);
                AnalyticsTracker.trackRemindIntOp("点用户卡片", "收藏我的", true);
            } else if (type == 2) {
                PrivateChatActivity.startChat(adapter.context, "收藏提醒页_收藏我的", interested.userId, interested.userName, interested.userHeadPic);
                AnalyticsTracker.trackRemindIntOp("点私聊页", "收藏我的", true);
            }
        } else {
            // The dialog shows for any type, but a type other than 1 or 2 logs no event.
            adapter.showConfirmDialog();
            if (type == 1) {
                AnalyticsTracker.trackRemindIntOp("点用户卡片", "收藏我的", false);
            } else if (type == 2) {
                AnalyticsTracker.trackRemindIntOp("点私聊页", "收藏我的", false);
            }
        }
    }
}
