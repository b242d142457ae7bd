/*
 * Reports and displays the final certification result. onNext first resets the page, then records
 * an analytics result for the response, and only after that picks the view. Status 1 caches
 * "RPStatus" and shows the content view; if the returned user id differs from the logged-in one,
 * it also logs out through LogoutDialogListener. Every other response shows the empty view. A
 * request error is tracked and shows the default fail view.
 */
package app.belsaza;

import android.content.Context;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.dating.chat.UserLogout;
import app.util.PrefUtils;
import com.zalnotia.meeu.group.me.certification.RPCertResultActivity;
import com.zalnotia.meeu.network.bean.user.GetStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class RPResultStatusObserver extends ApiObserver<GetStatusRes> {

    public final RPCertResultActivity activity;

    public RPResultStatusObserver(RPCertResultActivity activity, Context context, String failMessage) {
        super(context, failMessage);
        this.activity = activity;
    }

    @Override
    public void onNext(GetStatusRes result) {
        super.onNext(result);
        activity.resetPageState();

        // Success with status 1 is tracked as a pass and status 2 as a failure. Missing data or
        // status is a failure with its own reason, and other statuses are not tracked. An
        // unsuccessful response appends result.msg, so msg "timeout" gives 接口失败_timeout.
        if (result.success) {
            if (result.data != null && result.data.status != null) {
                if (result.data.status == 1)
                    AnalyticsTracker.trackCertResult(true, null);
                else if (result.data.status == 2)
                    AnalyticsTracker.trackCertResult(false, "接口失败_认证不通过");
            }
            else {
                AnalyticsTracker.trackCertResult(false, "接口失败_接口返回字段不合法");
            }
        }
        else {
            AnalyticsTracker.trackCertResult(false, "接口失败_" + result.msg);
        }
        // Repeats the status 1 check from the tracking block; any other status, including 0 or 2,
        // falls through to the empty view.
        if (result.success && result.data != null && result.data.status != null
                && result.data.status == 1) {
            // Here the activity itself is the preferences context, whereas the other status
            // observers pass MyApplication.getInstance().
            PrefUtils.putInt2(activity, "RPStatus", result.data.status);
            RPCertResultActivity.getContentView(activity).setVisibility(View.VISIBLE);
            // A null userId skips the account check, so no logout happens.
            if (result.data.userId != null) {
                // the verified account differs from the logged-in one
                if (result.data.userId.longValue() != AppConstants.userId)
                    UserLogout.logout(activity,
                            true, new LogoutDialogListener(this));
            }
        }
        else
            RPCertResultActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // getErrorMessage turns the Throwable into the tracked failure reason.
        AnalyticsTracker.trackCertResult(false, AnalyticsTracker.getErrorMessage(e));
        activity.showDefaultFailView();
    }
}
