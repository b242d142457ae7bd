package app.home.match;

import android.content.Context;

import com.zalnotia.meeu.network.bean.match.GetUserMacthResV5;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.analytics.AnalyticsTracker;

import java.util.ArrayList;

/**
 * The refresh spinner stops on every path. The "getUserMacth" timer is ended on a response and
 * removed on an error.
 */
public class MatchListObserver extends ApiObserver<GetUserMacthResV5> {
    public final MatchV5Fragment fragment;

    public MatchListObserver(MatchV5Fragment fragment, Context context, String tag, boolean showProgress) {
        super(context, tag, showProgress);
        this.fragment = fragment;
    }

    @Override
    public void onNext(GetUserMacthResV5 res) {
        super.onNext(res);
        AnalyticsTracker.endTimer("getUserMacth");
        MatchV5Fragment.getRefreshLayout(fragment).setRefreshing(false);

        // On success, a null data or a null list is replaced with an empty one, so later steps
        // never see null.
        if (res.success) {
            if (res.data == null) {
                res.data = new GetUserMacthResV5.DataBean();
            }
            if (res.data.userMatchInfoResList == null) {
                res.data.userMatchInfoResList = new ArrayList<>();
            }
        } else if (MatchV5Fragment.getCurrentType(fragment) == 1) {
            MatchV5Fragment.getAdapter(fragment).addMoreCard();
            return;
        } else {
            fragment.showLoadError();
            return;
        }
        MatchV5Fragment.callSaveDistance(fragment, res);
        MatchV5Fragment.callHandleMatchResponse(fragment, res);
        MatchV5Fragment.callReportExposureCount(fragment);
    }

    @Override
    public void onError(Throwable err) {
        super.onError(err);
        MatchV5Fragment.getRefreshLayout(fragment).setRefreshing(false);
        AnalyticsTracker.removeTimer2("getUserMacth");

        if (MatchV5Fragment.getCurrentType(fragment) == 1) {
            MatchV5Fragment.getAdapter(fragment).addMoreCard();
        } else {
            fragment.showLoadError();
        }
    }
}
