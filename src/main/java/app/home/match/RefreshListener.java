/*
 * On pull-to-refresh, copies the saved distance and the fragment's current latitude and longitude
 * into the shared match request. It then loads with type 1001 and logs a top pull-down load event.
 */
package app.home.match;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsTracker;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MatchV5Fragment fragment;

    public RefreshListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.matchRequest.distance = fragment.loadDistance();
        fragment.matchRequest.latitude = fragment.latitude;
        fragment.matchRequest.longitude = fragment.longitude;
        fragment.loadMatches(1001);
        AnalyticsTracker.trackMeetLoadMore("顶部下拉加载");
    }
}
