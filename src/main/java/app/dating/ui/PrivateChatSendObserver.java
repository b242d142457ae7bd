package app.dating.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import app.analytics.AnalyticsTracker;
import app.dating.chat.ChatRelationHelper;
import app.event.TaggedValue;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 私信对话框中的请求回调。
 */
public class PrivateChatSendObserver extends ApiObserver<BaseRes>
{
    private final PrivateChatActivity activity;
    private final Long userId;
    private final int chatType;
    private final MsgDetail msgDetail;


    public PrivateChatSendObserver(PrivateChatActivity chatActivity, Context context, String api, Long userId, int chatType, MsgDetail msgDetail)
    {
        super(context, api);
        activity = chatActivity;
        this.userId = userId;
        this.chatType = chatType;
        this.msgDetail = msgDetail;
    }

    @Override
    public void onError(Throwable e)
    {
        super.onError(e);
        AnalyticsTracker.trackNotRightRemoved("私信对话框", false);
    }

    @Override
    public void onNext(BaseRes baseRes)
    {
        super.onNext(baseRes);
        // On success the local record is removed and the event is posted before the chat is
        // checked. The UI is updated only if the user still matches.
        if (baseRes.success)
        {
            ChatRelationHelper.removeNotRightRecord(userId);
            j.a.a.e_2.a().a(new TaggedValue(4, userId.longValue()));
            // 上报成功事件
            AnalyticsTracker.trackNotRightRemoved("私信对话框", true);
            // Long values are compared with equals, not ==. The activity's user id must be
            // non-null.
            if (PrivateChatActivity.getUserId(activity).equals(userId))
            {
                // 回调时仍是同一个会话才更新界面
                if (chatType == 1)
                {
                    PrivateChatActivity.getSendButton(activity).setEnabled(false);
                    PrivateChatActivity.getSendIcon(activity).setVisibility(View.GONE);
                    PrivateChatActivity.getLoadingIcon(activity).setVisibility(View.VISIBLE);
                    RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new LinearInterpolator());
                    // 720 ms per full turn, which is 2 ms per degree. It repeats until the icon's
                    // animation is cleared elsewhere.
                    anim.setDuration(2 * 360L);
                    anim.setRepeatCount(Animation.INFINITE);
                    PrivateChatActivity.getLoadingIcon(activity).startAnimation(anim);
                    ((DatingPresenter)PrivateChatActivity.getPresenter(activity)).sendMaskInvite(PrivateChatActivity.getUserId(activity), PrivateChatActivity.getNickname(activity), msgDetail, 1);
                }
                else
                {
                    ((DatingPresenter)PrivateChatActivity.getPresenterForInvite(activity)).sendMaskInvite(PrivateChatActivity.getUserId(activity), PrivateChatActivity.getNickname(activity), msgDetail, chatType);
                }
            }
        }
        else
        {
            // On failure the server message is shown, and no spinner or invite is started.
            activity.showToast(baseRes.msg);
            AnalyticsTracker.trackNotRightRemoved("私信对话框", false);
        }
    }
}
