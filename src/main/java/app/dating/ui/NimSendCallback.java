/*
 * Completes a nimlib message send for one chat message. On success it sets msgState 0 and stores
 * and posts the message through the presenter. On failure or exception it sets msgState 2, stores
 * and posts the message, and shows the failure code or exception message to the user. Each outcome
 * is logged first.
 */
package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.netease.nimlib.sdk.RequestCallback;

import app.util.Logger;

public class NimSendCallback implements RequestCallback<Void> {

    public final PrivateChatSender presenter;
    public final MsgDetail detail;

    public NimSendCallback(PrivateChatSender presenter, MsgDetail detail) {
        this.presenter = presenter;
        this.detail = detail;
    }

    @Override
    public void onSuccess(Void v) {
        Logger.log("Nim sendMessage onSuccess");
        detail.msgState = 0;
        presenter.storeAndPost(detail);
    }

    @Override
    public void onFailed(int code) {
        Logger.log("Nim sendMessage onFailed code=" + code);
        detail.msgState = 2;
        presenter.storeAndPost(detail);
        presenter.notifyMessage("Nim onFailed: " + code);
    }

    @Override
    public void onException(Throwable e) {
        Logger.log("Nim sendMessage onException e=" + e.toString());
        detail.msgState = 2;
        presenter.storeAndPost(detail);
        presenter.notifyMessage("Nim onException: " + e.getMessage());
    }
}
