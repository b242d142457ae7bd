/*
 * Logs the user out whatever Boolean arrives, and lets LogoutDialogListener send them to the login
 * screen.
 */
package app.dating.ui;

import app.dating.chat.UserLogout;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.permission.BasicObserver;

public final class PermissionCheckObserver extends BasicObserver<Boolean> {
    @Override
    public void onNext(Boolean granted) {
        UserLogout.logout(MyApplication.getInstance(), true, new LogoutDialogListener(this));
    }
}
