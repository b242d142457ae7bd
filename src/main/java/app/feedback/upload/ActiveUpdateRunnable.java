/*
 * Applies a finished update. Success commits the requested status to stealthStatus; failure shows
 * the server message and sets the switch back from the stored value. The loading view is hidden in
 * both branches.
 */
package app.feedback.upload;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.BaseRes;

public class ActiveUpdateRunnable implements Runnable {

    public final BaseRes response;
    public final ActiveUpdateObserver observer;

    public ActiveUpdateRunnable(ActiveUpdateObserver observer, BaseRes response) {
        this.observer = observer;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.success) {
            // Committed only here, so stealthStatus holds the last server-accepted value that both
            // rollbacks read.
            observer.activity.stealthStatus = observer.status;
        } else {
            observer.activity.showToast(response.msg);
            observer.activity.stealthSwitch.setChecked(observer.activity.stealthStatus == 1);
        }
        observer.activity.hideLoadingView();
    }
}
