package app.home.match;

import app.analytics.LocationHelper;

/**
 * Feeds the location into the match request and reloads the matches.
 */
public class LocationCallback implements LocationHelper.Listener {
    public final LocationRequestCallback outer;

    public LocationCallback(LocationRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(d.c.c.c_2 location) {
        outer.outer.host.setLocation(location.t() + "", location.w() + "");
        // The request fields are filled before callLoadMatches, so the reload with argument 0 uses
        // them.
        MatchV5Fragment.getMatchRequest(outer.outer.host).distance = MatchV5Fragment.getDistanceValue(outer.outer.host);
        MatchV5Fragment.getMatchRequest(outer.outer.host).latitude = MatchV5Fragment.getLatitude(outer.outer.host);
        MatchV5Fragment.getMatchRequest(outer.outer.host).longitude = MatchV5Fragment.getLongitude(outer.outer.host);
        MatchV5Fragment.callLoadMatches(outer.outer.host, 0);
    }

    @Override
    public void onFailure() {
    }
}
