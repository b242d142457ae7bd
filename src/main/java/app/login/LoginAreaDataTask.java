/*
 * Runnable that copies Area.db through FileUtils.copyDatabase and sets AreaDataReady in
 * preferences when the copy reports success.
 */
package app.login;

import app.util.FileUtils;
import app.util.Logger;
import app.util.PrefUtils;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.login.LoginActivity;

public class LoginAreaDataTask implements Runnable {
    public final LoginActivity activity;

    public LoginAreaDataTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            boolean copyState = FileUtils.copyDatabase("Area.db");
            // A false result or an exception leaves the flag untouched.
            if (copyState) {
                PrefUtils.putBoolean2(MyApplication.getInstance(),
                        "AreaDataReady",
                        true);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the thread running this task never receives
            // them.
            Logger.log(e.toString());
            e.printStackTrace();
        }
    }
}
