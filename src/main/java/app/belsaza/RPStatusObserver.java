/*
 * Checks the certification status when the intro screen loads. A successful response caches
 * "RPStatus"; status 1 shows loadingView3 and resets the page, while any other status goes on to
 * requestRpbContent. Failures and errors show the default fail view.
 */
package app.belsaza;

import android.content.Context;
import android.view.View;

import app.util.PrefUtils;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.me.certification.RPCertActivity;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class RPStatusObserver extends ApiObserver<GetCurrentStatusRes> {

    public final RPCertActivity activity;

    public RPStatusObserver(RPCertActivity activity, Context context, String failMessage) {
        super(context, failMessage);
        this.activity = activity;
    }

    @Override
    public void onNext(GetCurrentStatusRes result) {
        super.onNext(result);

        if (result.success && result.data != null && result.data.status != null) {
            PrefUtils.putInt2(MyApplication.getInstance(), "RPStatus",
                result.data.status);
            if (result.data.status == 1) {
                activity.loadingView3.setVisibility(View.VISIBLE);
                activity.resetPageState();
            }
            else
                activity.requestRpbContent();
        }
        else {
            // Covers an unsuccessful response as well as missing data or a missing status.
            activity.showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showDefaultFailView();
    }
}
