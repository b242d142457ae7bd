/*
 * Logs the outcome of sending a message receipt, with the failure code or exception text, and
 * takes no other action.
 */
package app.nim;

import com.netease.nimlib.sdk.RequestCallback;

import app.util.Logger;

public final class ReceiptCallback implements RequestCallback<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("Nim sendMessageReceipt onSuccess");
    }

    @Override
    public void onFailed(int i) {
        Logger.log("Nim sendMessageReceipt onFailed code=" + i);
    }

    @Override
    public void onException(Throwable e) {
        Logger.log("Nim sendMessageReceipt onException e=" + e.toString());
    }
}
