/*
 * Callback for a location lookup. On success, the match page is fetched from the fragment at that
 * moment and given latitude and longitude as decimal strings; a failure is only logged.
 */
package app.mainframe.callback;

import com.baidu.location.BDLocation;

import app.analytics.LocationHelper;
import app.home.match.MatchV5Fragment;
import app.util.Logger;

/**
 * The located coordinates go to the match page, whose next distance filter sends them.
 */
public class LocationResultListener implements LocationHelper.LocationCallback {
    public final DistanceFilterFragment fragment;

    public LocationResultListener(DistanceFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BDLocation location) {
        MatchV5Fragment matchFragment = DistanceFilterFragment.getMatchFragment(fragment);
        // With no match page, the fix is dropped and not retried.
        if (matchFragment != null) {
            matchFragment.setLocation(location.getLatitude() + "", location.getLongitude() + "");
        }
    }

    @Override
    public void onFailure() {
        Logger.log("home location failed");
    }
}
