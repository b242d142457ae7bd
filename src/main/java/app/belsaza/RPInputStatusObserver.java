/*
 * Loads the current certification status for the input screen, caches it under "RPStatus" and
 * decides which views to show. Status 0 shows the hint view, status 1 shows loadingView4, and any
 * other value shows the submit button; the page state is reset after each of these. An
 * unsuccessful response, missing data or status, or a request error shows the default fail view.
 */
package app.belsaza;

import android.content.Context;
import android.view.View;

import app.util.PrefUtils;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class RPInputStatusObserver extends ApiObserver<GetCurrentStatusRes> {

    public final RPCertInputActivity activity;

    public RPInputStatusObserver(RPCertInputActivity activity, Context context, String failMessage) {
        super(context, failMessage);
        this.activity = activity;
    }

    @Override
    public void onNext(GetCurrentStatusRes result) {
        super.onNext(result);

        if (result.success && result.data != null && result.data.status != null) {
            // Stored in application-wide preferences before any view changes, so the cache holds
            // the latest successful status.
            PrefUtils.putInt2(MyApplication.getInstance(), "RPStatus",
                result.data.status);
            // status was null-checked above, so these comparisons unbox a non-null Integer.
            if (result.data.status == 0) {
                activity.hintView.setVisibility(View.VISIBLE);
                activity.loadingView4.setVisibility(View.GONE);
            }
            else if (result.data.status == 1) {
                activity.hintView.setVisibility(View.GONE);
                activity.loadingView4.setVisibility(View.VISIBLE);
            }
            else {
                // Only the submit button changes here; the hint view and loadingView4 keep
                // whatever visibility they already had.
                activity.submitButton.setVisibility(View.VISIBLE);
            }
            activity.resetPageState();
        }
        else {
            activity.showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showDefaultFailView();
    }
}
