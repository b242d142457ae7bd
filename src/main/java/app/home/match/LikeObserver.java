/*
 * Receives the server reply to a like toggle. On a failed reply it flips isInterested back and
 * resets both icon views to match. It then picks the user-facing reaction by reply code: a select
 * dialog, a confirm dialog or a toast. The two VIP-limit codes also log a tracker event.
 */
package app.home.match;

import com.zalnotia.meeu.R;

import android.content.Context;
import android.widget.ImageView;

import com.zalnotia.meeu.common.view.TwitterLikeView;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.analytics.AnalyticsTracker;

public class LikeObserver extends ApiObserver<BaseRes> {
    public final MatchV5Fragment fragment;
    public final MatchUserInfo matchInfo;
    public final ImageView likeIcon;
    public final TwitterLikeView likeView;

    public LikeObserver(MatchV5Fragment fragment, Context context, String loadingText, boolean auto, MatchUserInfo matchInfo, ImageView likeIcon, TwitterLikeView likeView) {
        super(context, loadingText, auto);
        this.fragment = fragment;
        this.matchInfo = matchInfo;
        this.likeIcon = likeIcon;
        this.likeView = likeView;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        if (!res.success) {
            // Undo the local toggle so the card matches the server state. For example, a card
            // shown as liked goes back to not liked, and both icon views follow the restored flag.
            matchInfo.isInterested = !matchInfo.isInterested;
            likeIcon.setImageResource(matchInfo.isInterested ? R.drawable.ic_face_action_like_h : R.drawable.ic_face_action_like_v5);
            likeView.setChecked(matchInfo.isInterested);
            // Codes 100005 and 100007 take the same path, a VIP-limit log and a toast. Any
            // unlisted code only toasts the message.
            if ("100004".equals(res.code)) {
                fragment.showSelectDialog(res.msg);
            } else if ("100005".equals(res.code)) {
                AnalyticsTracker.trackInterestedLimitTips("首页", "VIP上限", null);
                fragment.showToast(res.msg);
            } else if ("100006".equals(res.code)) {
                fragment.showConfirmDialog(res.msg);
            } else if ("100007".equals(res.code)) {
                AnalyticsTracker.trackInterestedLimitTips("首页", "VIP上限", null);
                fragment.showToast(res.msg);
            } else {
                fragment.showToast(res.msg);
            }
        }
    }
}
