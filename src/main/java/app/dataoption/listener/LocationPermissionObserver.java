/*
 * When location permission is granted, starts loading provinces in SelectLocationActivity. When it
 * is refused, hands the activity to LanguageUtil.onPermissionDenied.
 */
package app.dataoption.listener;

import app.util.LanguageUtil;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

/**
 * 获取定位权限的监听类
 */
public class LocationPermissionObserver extends PermissionObserver {

    public final SelectLocationActivity activity;

    public LocationPermissionObserver(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermission(boolean permit) {
        if (permit) {
            activity.loadProvinces();
        } else {
            LanguageUtil.onPermissionDenied(activity);
        }
    }
}
