/*
 * Receives the face-audit outcome from RPSDK for the certification input screen and moves on to
 * the result screen. A pass hands the activity's ticketId to the result screen. A fail, or an
 * AUDIT_NOT whose code is not "-1", is tracked as a failure and opens the result screen without a
 * ticket. Each of these paths also finishes the input screen.
 */
package app.belsaza;

import com.alibaba.security.rp.RPSDK;
import app.analytics.AnalyticsTracker;
import app.util.Logger;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.group.me.certification.RPCertResultActivity;

public class RPAuditCompletedListener implements RPSDK.RPCompletedListener {

    public final RPCertInputActivity activity;
    public RPAuditCompletedListener(RPCertInputActivity rpCertInputActivity) {
        this.activity = rpCertInputActivity;
    }

    @Override
    public void onAuditResult(RPSDK.AUDIT audit, String faceid) {
        // The callback may arrive after the screen is gone. In that case nothing runs, not even
        // the loading view is hidden.
        if (activity == null || activity.isDestroyed())
            return;
        activity.hideLoading();
        // Logs the raw audit value and the faceid string for every outcome.
        Logger.log("audit=" + audit + ", code=" + faceid);
        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
            // ticketId is the value RPTokenObserver stores before it calls startFaceSdk.
            RPCertResultActivity.start(activity, activity.ticketId);
            activity.finish();
        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
            AnalyticsTracker.trackCertResult( false,
                    "认证失败_" + faceid);
            // Failure opens the result screen without a ticket id, unlike the pass case.
            RPCertResultActivity.start(activity, null);
            activity.finish();
        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
            // "-1" means the audit ended without a result to report
            if (!"-1".equals(faceid)) {
                // With faceid "abc" the tracked reason reads 认证失败_abc. With "-1" only the loading
                // view is hidden and the input screen stays open.
                AnalyticsTracker.trackCertResult( false,
                        "认证失败_" + faceid);
                RPCertResultActivity.start(activity, null);
                activity.finish();
            }
        }
    }
}
