/*
 * Last link in the match fragment's chain of callbacks: once a location fix arrives it stores the
 * coordinates on the fragment, copies the distance and coordinates into the match request and
 * reloads matches.
 */
package app.home.match;

import app.analytics.LocationHelper;

import com.baidu.location.BDLocation;

public class LocationCallback implements LocationHelper.LocationCallback {
    public final LocationRequestCallback outer;

    public LocationCallback(LocationRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(BDLocation location) {
        outer.outer.host.setLocation(location.getLatitude() + "", location.getLongitude() + "");
        // The request fields are filled before loadMatches, so the reload with argument 0 uses
        // them.
        outer.outer.host.matchRequest.distance = outer.outer.host.loadDistance();
        outer.outer.host.matchRequest.latitude = outer.outer.host.latitude;
        outer.outer.host.matchRequest.longitude = outer.outer.host.longitude;
        outer.outer.host.loadMatches(0);
    }

    /**
     * On failure nothing happens, so there is no reload and the request keeps whatever coordinates
     * it already held.
     */
    @Override
    public void onFailure() {
    }
}
