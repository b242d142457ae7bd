/*
 * Applies the delayed update result. Success commits the requested status to activityTimeStatus;
 * failure shows the server message and resets activityTimeSwitch from the stored value.
 * hideLoadingView runs in both branches.
 */
package app.feedback.upload;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.BaseRes;

public class StealthUpdateRunnable implements Runnable {

    public final BaseRes response;

    public final StealthUpdateObserver observer;

    public StealthUpdateRunnable(StealthUpdateObserver observer, BaseRes response) {
        this.observer = observer;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.success) {
            // Assigned only on success, so activityTimeStatus stays the value that onError and
            // this rollback restore.
            observer.activity.activityTimeStatus = observer.status;
        } else {
            observer.activity.showToast(response.msg);
            observer.activity.activityTimeSwitch.setChecked(observer.activity.activityTimeStatus == 1);
        }
        observer.activity.hideLoadingView();
    }
}
