/*
 * Reacts to a payment result posted to PayActivity's handler. For message code 100, it parses the
 * result map into a PayResult and branches on its status. Status 9000 records the purchase,
 * requests the privilege and toasts success. Status 8000 or 6004 is tracked as a failure and
 * toasts the confirming message. Status 6001 does nothing. Any other status is tracked as a
 * failure and toasts the fail message. The activity is closed after every message, whatever its
 * code.
 */
package app.profile.edit;

import com.zalnotia.meeu.R;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.analytics.AnalyticsTracker;
import app.analytics.pay.PayResult;

import com.zalnotia.meeu.group.me.PayActivity;

import java.util.Map;

public class PayResultHandler extends Handler {

    public final PayActivity activity;

    public PayResultHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {//支付宝
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.parseResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // Reports the plan length as typeDays followed by the day label, with the price
                // converted to float.
                AnalyticsTracker.trackVipResult(activity.bean.typeDays + "天", "人民币", activity.bean.price
                        .floatValue(), "支付宝");
                activity.requestPrivilege();
                activity.showToast(R.string.msg_pay_success);
            } else {
                if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                    AnalyticsTracker.trackVipFail("支付失败_支付宝_" + resultStatus);
                    activity.showToast(R.string.zfb_pay_confirming);
                } else if (!TextUtils.equals(resultStatus, "6001")) {
                    AnalyticsTracker.trackVipFail("支付失败_支付宝_" + resultStatus);
                    activity.showToast(R.string.msg_pay_fail);
                }
            }
        }
        activity.finish();
    }
}
