/*
 * Location step of LoginManager's sign-in chain. Both outcomes move on to the server position
 * request, so a location failure never stops the login.
 */
package app.dating.chat;

import app.analytics.AnalyticsTracker;
import app.analytics.LocationHelper;
import com.baidu.location.BDLocation;

public class LocationListener implements LocationHelper.LocationCallback{

    public final LoginManager loginManager;
    public LocationListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(BDLocation areaInfo) {
        // Stored before requestCurrentPosition so that this request and the later login request
        // can send latitude and longitude.
        loginManager.setLocation(areaInfo);
        AnalyticsTracker.setUserProfile(areaInfo);
        loginManager.requestCurrentPosition();
    }

    @Override
    public void onFailure() {
        loginManager.requestCurrentPosition();
    }
}
