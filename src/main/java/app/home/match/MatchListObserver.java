/*
 * Handles the match list reply. Both success and error stop the pull-to-refresh spinner and close
 * the getUserMacth timer. On failure, a currentType of 1 appends a more-card and any other type
 * shows the default load-failure view. On success, null data is filled with empty defaults, the
 * state is reset, and the reply goes on to the fragment.
 */
package app.home.match;

import android.content.Context;

import com.zalnotia.meeu.network.bean.match.GetUserMacthResV5;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.analytics.AnalyticsTracker;

import java.util.ArrayList;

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
        fragment.refreshLayout.setRefreshing(false);

        if (res.success) {
            // A success reply with no data or no list ends up with an empty list, so the calls
            // below always receive a non-null userMatchInfoResList.
            if (res.data == null) {
                res.data = new GetUserMacthResV5.DataBean();
            }
            if (res.data.userMatchInfoResList == null) {
                res.data.userMatchInfoResList = new ArrayList<>();
            }
            // The full-page loading view that loadMatches put up goes away with the new page.
            fragment.resetState();
        } else if (fragment.currentType == 1) {
            fragment.adapter.addMoreCard();
            return;
        } else {
            fragment.showDefaultLoadFail();
            return;
        }
        fragment.saveDistanceFromResponse(res);
        fragment.handleMatchResponse(res);
        fragment.reportExposureCount();
    }

    @Override
    public void onError(Throwable err) {
        super.onError(err);
        fragment.refreshLayout.setRefreshing(false);
        // The error path removes the timer rather than ending it, so failed requests are discarded
        // instead of being timed.
        AnalyticsTracker.removeTimer("getUserMacth");

        if (fragment.currentType == 1) {
            fragment.adapter.addMoreCard();
        } else {
            fragment.showDefaultLoadFail();
        }
    }
}
