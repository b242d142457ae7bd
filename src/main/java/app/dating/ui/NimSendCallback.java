package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.netease.nimlib.sdk.RequestCallback;

import app.util.Logger;

/**
 * This is the last step of a send and records the NIM outcome. Success stores msgState 0. Failure
 * or an exception stores msgState 2 and then notifies the user.
 */
public class NimSendCallback implements RequestCallback<Void> {

    public final PrivateMessageSender presenter;
    public final MsgDetail detail;

    public NimSendCallback(PrivateMessageSender presenter, MsgDetail detail) {
        this.presenter = presenter;
        this.detail = detail;
    }

    @Override
    public void onSuccess(Void v) {
        Logger.log("Nim sendMessage onSuccess");
        detail.msgState = 0;
        PrivateMessageSender.invokeStoreAndPost(presenter, detail);
    }

    @Override
    public void onFailed(int code) {
        Logger.log("Nim sendMessage onFailed code=" + code);
        detail.msgState = 2;
        PrivateMessageSender.invokeStoreAndPost(presenter, detail);
        PrivateMessageSender.invokeNotifyMessage(presenter, "Nim onFailed: " + code);
    }

    @Override
    public void onException(Throwable e) {
        Logger.log("Nim sendMessage onException e=" + e.toString());
        detail.msgState = 2;
        PrivateMessageSender.invokeStoreAndPost(presenter, detail);
        // A throwable without a message produces the text "Nim onException: null".
        PrivateMessageSender.invokeNotifyMessage(presenter, "Nim onException: " + e.getMessage());
    }
}
