/*
 * Handles the reply to creating a VIP order in PayActivity. A success that carries a non-empty
 * signed order string records an upgrade event and hands the string to payAsync. Every other
 * outcome records a failure reason, hides loading, shows a toast and finishes the activity.
 */
package app.profile.edit;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.util.StringUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.PayActivity;
import com.zalnotia.meeu.network.bean.user.CreateVipOrderRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 创建VIP订单回调
 */
public class PayVipOrderObserver extends ApiObserver<CreateVipOrderRes> {
    private final PayActivity payActivity;

    public PayVipOrderObserver(PayActivity payActivity, Context context, String tag, boolean forceToastMsg) {
        super(context, tag, forceToastMsg);
        this.payActivity = payActivity;
    }

    @Override
    public void onNext(CreateVipOrderRes vipOrderRes) {
        super.onNext(vipOrderRes);
        if (vipOrderRes.success) {
            if (vipOrderRes.data != null && !StringUtils.isEmpty(vipOrderRes.data.signOrderInfo)) {
                // The plan is tracked as typeDays plus the suffix 天, so typeDays 30 gives "30天",
                // with the price sent as a float.
                AnalyticsTracker.trackUpVip(payActivity.bean.typeDays + "天", "人民币", payActivity.bean.price.floatValue());
                payActivity.payAsync(vipOrderRes.data.signOrderInfo);
            } else {
                // A success without a signed order string is still treated as a failure.
                AnalyticsTracker.trackVipFail("接口失败_支付宝验签串为空");
                payActivity.hideLoading();
                payActivity.showToast(R.string.toast_request_failed);
                payActivity.finish();
            }
        } else {
            // The failure label is the prefix plus the server message; msg "x" gives "接口失败_x".
            AnalyticsTracker.trackVipFail("接口失败_" + vipOrderRes.msg);
            payActivity.hideLoading();
            payActivity.showToast(vipOrderRes.msg);
            payActivity.finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors record the message from AnalyticsTracker.getErrorMessage and end the screen the
        // same way as a failed reply.
        AnalyticsTracker.trackVipFail(AnalyticsTracker.getErrorMessage(e));
        payActivity.hideLoading();
        payActivity.showToast(R.string.toast_request_failed);
        payActivity.finish();
    }
}
