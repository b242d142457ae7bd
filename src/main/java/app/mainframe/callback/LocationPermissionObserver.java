package app.mainframe.callback;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.permission.PermissionObserver;

import app.dao.relation.UserConfigDao;
import app.ui.widget.MessageDialog;

/**
 * Result of the location permission request. Granted, the location is fetched. Denied, the user
 * is told once a day: the time is saved under "MatchLocationAlert", which DistanceFilterFragment
 * reads on create. A request from the distance label (REQUEST_SHOW_POPUP) opens the popup either
 * way.
 */
public class LocationPermissionObserver extends PermissionObserver {
    /** Asked when the fragment is created. */
    public static final int REQUEST_ON_CREATE = 1;
    /** Asked by a tap on the distance label. */
    public static final int REQUEST_SHOW_POPUP = 2;

    public final DistanceFilterFragment fragment;
    public final int requestCode;

    public LocationPermissionObserver(DistanceFilterFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermission(boolean granted) {
        if (granted) {
            DistanceFilterFragment.callFetchLocation(fragment);
        } else if (!DistanceFilterFragment.isShowLocationAlert(fragment)) {
            DistanceFilterFragment.setShowLocationAlert(fragment, true);
            UserConfigDao.getInstance(DistanceFilterFragment.getActivityOf(fragment))
                    .saveConfig("MatchLocationAlert", System.currentTimeMillis() + "", "", "");
            MessageDialog.showMessage(DistanceFilterFragment.getActivityFor(fragment), R.string.permission_failed_tips);
        }
        if (requestCode == REQUEST_SHOW_POPUP) {
            DistanceFilterFragment.callShowLocationPopup(fragment);
        }
    }
}
