/*
 * Handles the token request that comes before face verification on the input screen. A success
 * with both ticketId and token stores the ticket on the activity, starts the face SDK and tracks
 * success. A success missing either field hides loading and shows a data-error toast. A failure
 * hides loading, tracks its message when a code is present, and either opens RPBelsaZaPicActivity
 * for code "100001" or toasts the message.
 */
package app.belsaza;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.util.StringUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.network.bean.user.GetTokenRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class RPTokenObserver extends ApiObserver<GetTokenRes> {

    public final RPCertInputActivity activity;

    public RPTokenObserver(RPCertInputActivity activity, Context context, String failMessage) {
        super(context, failMessage);
        this.activity = activity;
    }

    @Override
    public void onNext(GetTokenRes result) {
        super.onNext(result);
        if (result.success) {
            GetTokenRes.DataBean dataBean = result.data;
            if (dataBean != null && dataBean.ticketId != null && dataBean.token != null) {
                // Stored before startFaceSdk, since the audit pass path reads activity.ticketId to
                // open the result screen.
                activity.ticketId = dataBean.ticketId;
                activity.startFaceSdk(dataBean.token);
                AnalyticsTracker.trackFaceRecognition(true, null);
            }
            else {
                activity.hideLoading();
                activity.showToast(R.string.getdataexception);
            }
        }
        else {
            activity.hideLoading();
            // A failure with an empty code is not tracked, but it still goes through the checks
            // below.
            if (StringUtils.isNotEmpty(result.code)) {
                AnalyticsTracker.trackFaceRecognition(false, result.msg);
            }
            if ("100001".equals(result.code)) {
                // Passes the activity's faceRequestCode, userName and idNumber.
                RPBelsaZaPicActivity.start(activity, activity.faceRequestCode,
                        activity.userName, activity.idNumber);
            }
            else
                activity.showToast(result.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors only hide loading here and show no toast.
        activity.hideLoading();
    }
}
