/*
 * Handles the certificate type list response for the special certification input screen. The
 * success and error paths both make the type view clickable again. A successful response that has
 * data opens the type dialog with the returned list; any other response shows a toast.
 */
package app.belsaza;

import android.content.Context;

import com.zalnotia.meeu.group.me.certification.RPCertSpecialInputActivity;
import com.zalnotia.meeu.network.bean.user.cert.GetCertificateTypeListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CertTypeListObserver extends ApiObserver<GetCertificateTypeListRes> {

    public final RPCertSpecialInputActivity activity;

    public CertTypeListObserver(RPCertSpecialInputActivity activity, Context context, String failMessage) {
        super(context, failMessage);
        this.activity = activity;
    }

    @Override
    public void onNext(GetCertificateTypeListRes result) {
        super.onNext(result);
        // Re-enabled before the checks below, so the view accepts clicks again whatever the
        // outcome.
        RPCertSpecialInputActivity.getCertTypeView(activity).setClickable(true);
        if (result.success && result.data != null) {
            RPCertSpecialInputActivity.showCertTypeDialogFor(activity, result.data);
        }
        else {
            activity.showToast("类型未配置");
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors re-enable the type view too, matching onNext.
        RPCertSpecialInputActivity.getCertTypeView(activity).setClickable(true);
    }
}
