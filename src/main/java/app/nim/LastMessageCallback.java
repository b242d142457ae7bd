/*
 * Takes the result of a last-message query and sends a read receipt for the first message
 * returned, logging the result code and the attachment JSON.
 */
package app.nim;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import app.util.Logger;

public final class LastMessageCallback extends RequestCallbackWrapper<List<IMMessage>> {
    public final long accountId;

    public LastMessageCallback(long accountId) {
        this.accountId = accountId;
    }

    @Override
    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
        Logger.log("queryLastIMMessage code=" + i);
        // A null or empty list does nothing.
        if (imMessages != null && imMessages.size() > 0) {
            IMMessage msg = imMessages.get(0);
            Logger.log("msg.getAttachment().toJson=" + msg.getAttachment().toJson(true));
            // Incoming messages are acknowledged with the account ID as a string; outgoing ones
            // use the ID-based variant with the raw long.
            if (msg.getDirect() == MsgDirectionEnum.In) {
                NimChatHelper.sendReadReceipt("" + accountId, msg);
            } else {
                NimChatHelper.sendReadReceiptById(accountId, msg);
            }
        }
    }
}
