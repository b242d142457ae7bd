/*
 * Handles the server reply that gates sending a private message. On success it removes the local
 * record for messageId, posts a TaggedValue with tag 4, tracks a positive result and continues the
 * send. A retry goes to prepareResend; otherwise an image is uploaded first and a text is added
 * directly. On failure or error it tracks a negative result, and only a first send is set to state
 * 4 and stored.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.analytics.AnalyticsTracker;
import app.dating.chat.ChatRelationHelper;
import app.event.TaggedValue;
import org.greenrobot.eventbus.EventBus;

public class PrivateMessageSendObserver extends ApiObserver<BaseRes> {

    public final PrivateChatSender sender;
    public final Long messageId;
    public final boolean isRetry;
    public final MsgDetail detail;

    public PrivateMessageSendObserver(PrivateChatSender sender, Context wrapper, String requestFlag, Long messageId, boolean isRetry, MsgDetail detail) {
        super(wrapper, requestFlag);
        this.sender = sender;
        this.messageId = messageId;
        this.isRetry = isRetry;
        this.detail = detail;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A retry skips the state change, so a resent message keeps its current state when this
        // request fails.
        if (!isRetry) {
            detail.msgState = 4;
            sender.storeAndPost(detail);
        }
        AnalyticsTracker.trackMoveoutInappropriate("私信对话框", false);
    }

    @Override
    public void onNext(BaseRes value) {
        super.onNext(value);
        if (value.success) {
            ChatRelationHelper.removeNotRightRecord(messageId);
            EventBus.getDefault().post(new TaggedValue(4, messageId));
            AnalyticsTracker.trackMoveoutInappropriate("私信对话框", true);
            if (isRetry) {
                sender.prepareResend(detail);
            } else if (MsgType.PrivateImage.equals(detail.msgType)) {
                sender.uploadImageAndSend(detail);
            } else if (MsgType.PrivateText.equals(detail.msgType)) {
                sender.addMessage2(detail);
            }
        } else {
            sender.notifyMessage(value.msg);
            if (!isRetry) {
                detail.msgState = 4;
                sender.storeAndPost(detail);
            }
            AnalyticsTracker.trackMoveoutInappropriate("私信对话框", false);
        }
    }
}
