/*
 * Applies the delayed privacy update result. Success commits the requested status to
 * privacyStatus. Failure shows the message and restores privacySwitch using the inverted mapping,
 * where 0 means checked. The loading view is hidden in both cases.
 */
package app.feedback.upload;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.BaseRes;

public class LocationUpdateRunnable implements Runnable {

    public final BaseRes response;
    public final LocationUpdateObserver observer;

    public LocationUpdateRunnable(LocationUpdateObserver observer, BaseRes response) {
        this.observer = observer;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.success) {
            // Committed only now, so the rollbacks read the last server-accepted value.
            observer.activity.privacyStatus = observer.status;
        } else {
            observer.activity.showToast(response.msg);
            observer.activity.privacySwitch.setChecked(observer.activity.privacyStatus == 0);
        }
        observer.activity.hideLoadingView();
    }
}
