/*
 * Runs an Alipay payment through the SDK's PayTask and posts the result map back to PayActivity's
 * handler3 as a message.
 */
package app.profile.edit;

import android.os.Message;

import app.util.Logger;
import com.alipay.sdk.app.PayTask;
import com.zalnotia.meeu.group.me.PayActivity;

import java.util.Map;

/**
 * 支付宝支付任务
 */
public class AlipayTask implements Runnable {
    private final PayActivity activity;
    private final String payInfo;

    public AlipayTask(PayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the payment flow ends, so this Runnable has to run off the main
        // thread.
        Map<String, String> result = alipay.payV2(payInfo, false);
        Logger.log("alipay result=====>" + result.toString());

        Message msg = new Message();
        // The handler identifies this result by what 100.
        msg.what = 100;
        msg.obj = result;
        activity.handler3.sendMessage(msg);
    }
}
