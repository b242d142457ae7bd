/*
 * Middle link of the chain: once the user code list has loaded, it starts a location request on
 * the application context and hands the result to a LocationCallback that points back here.
 */
package app.home.match;

import com.zalnotia.meeu.MyApplication;

import app.analytics.LocationHelper;
import app.dating.chat.VerifyState;

public class LocationRequestCallback implements VerifyState.StatusCallback {
    public final LoginCheckCallback outer;

    public LocationRequestCallback(LoginCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object result) {
        new LocationHelper(MyApplication.getInstance()).start(new LocationCallback(this));
    }
}
