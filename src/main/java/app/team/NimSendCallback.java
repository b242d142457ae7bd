/*
 * Records the IM send outcome for one team message detail. Success sets msgState to 0. Failure or
 * exception sets it to 2 and shows a toast with the failure code or exception message. Each of the
 * three outcomes logs and then calls updateStatus with the same detail and message.
 */
package app.team;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util.Logger;

public class NimSendCallback implements RequestCallback<Void> {

    public final TeamMessageSender sender;
    public final TeamMsgDetail detail;
    public final IMMessage message;

    public NimSendCallback(TeamMessageSender sender, TeamMsgDetail detail, IMMessage message) {
        this.sender = sender;
        this.detail = detail;
        this.message = message;
    }

    @Override
    public void onSuccess(Void param) {
        Logger.log("Nim sendMessage onSuccess");
        detail.msgState = 0;
        sender.updateStatus(detail, message);
    }

    @Override
    public void onFailed(int code) {
        Logger.log("Nim sendMessage onFailed code=" + code);
        detail.msgState = 2;
        sender.updateStatus(detail, message);
        sender.showTextToast("Nim onFailed: " + code);
    }

    @Override
    public void onException(Throwable exception) {
        Logger.log("Nim sendMessage onException e=" + exception.toString());
        detail.msgState = 2;
        sender.updateStatus(detail, message);
        sender.showTextToast("Nim onException: " + exception.getMessage());
    }
}
