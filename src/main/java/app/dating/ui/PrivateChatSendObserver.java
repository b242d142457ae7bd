/*
 * Handles the reply to a request that moves the chat partner out of the not-suitable list from the
 * private chat screen. On success it drops the local record, broadcasts a tagged event with the
 * user id and reports success. If the screen still shows the same user, it then sends a mask
 * invite through the activity's DatingPresenter. A failed reply shows the server message, and both
 * failures report a failed move-out.
 */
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

import org.greenrobot.eventbus.EventBus;

/**
 * 私信对话框中的请求回调。
 */
public class PrivateChatSendObserver extends ApiObserver<BaseRes>
{
    private final PrivateChatActivity activity;
    private final Long userId;
    /**
     * Decides how the invite is sent. Type 1 first locks the invite button into a spinning loading
     * state and sends with 1. Any other value sends at once with that type.
     */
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
        AnalyticsTracker.trackMoveoutInappropriate("私信对话框", false);
    }

    @Override
    public void onNext(BaseRes baseRes)
    {
        super.onNext(baseRes);
        if (baseRes.success)
        {
            ChatRelationHelper.removeNotRightRecord(userId);
            // userId is unboxed for the event here, so it must not be null.
            EventBus.getDefault().post(new TaggedValue(4, userId.longValue()));
            // 上报成功事件
            AnalyticsTracker.trackMoveoutInappropriate("私信对话框", true);
            // Compares the activity's current user with the id this request was made for. A reply
            // that arrives after switching conversations changes no UI, although the record and
            // event above are still updated.
            if (activity.userId.equals(userId))
            {
                // 回调时仍是同一个会话才更新界面
                if (chatType == 1)
                {
                    // While the invite is pending, the button is disabled and its text is replaced
                    // by the spinner.
                    activity.inviteButton.setEnabled(false);
                    activity.inviteText.setVisibility(View.GONE);
                    activity.inviteLoading.setVisibility(View.VISIBLE);
                    RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new LinearInterpolator());
                    // Each full 360-degree turn takes 720 ms, which is two milliseconds per
                    // degree, repeating indefinitely around the view's centre.
                    anim.setDuration(2 * 360L);
                    anim.setRepeatCount(Animation.INFINITE);
                    activity.inviteLoading.startAnimation(anim);
                    ((DatingPresenter)PrivateChatActivity.getPresenter(activity)).sendMaskInvite(activity.userId, activity.userName, msgDetail, 1);
                }
                else
                {
                    ((DatingPresenter)activity.presenter).sendMaskInvite(activity.userId, activity.userName, msgDetail, chatType);
                }
            }
        }
        else
        {
            activity.showToast(baseRes.msg);
            AnalyticsTracker.trackMoveoutInappropriate("私信对话框", false);
        }
    }
}
