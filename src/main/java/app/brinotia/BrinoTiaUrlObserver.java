/*
 * Receives the result of the GetBrinoTiaUrlRes request and passes its URL to
 * AnalyticsTracker.initSensors, passing null when the response failed, lacked data or URL, or the
 * call errored, so initialization runs on every outcome.
 */
package app.brinotia;

import android.content.Context;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.base.GetBrinoTiaUrlRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.analytics.AnalyticsTracker;

public class BrinoTiaUrlObserver extends ApiObserver<GetBrinoTiaUrlRes> {

    public final MyApplication application;

    public BrinoTiaUrlObserver(MyApplication application, Context context, String dialogMsg, boolean isShowDialog) {
        super(context, dialogMsg, isShowDialog);
        this.application = application;
    }

    @Override
    public void onNext(GetBrinoTiaUrlRes res) {
        super.onNext(res);
        // All three checks are needed, because a successful response can still carry no data or a
        // null url.
        if (res.success && res.data != null && null !=  res.data.url) {
            AnalyticsTracker.initSensors(res.data.url);
        } else {
            AnalyticsTracker.initSensors(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AnalyticsTracker.initSensors(null);
    }
}
