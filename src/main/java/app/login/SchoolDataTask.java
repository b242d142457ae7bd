/*
 * Runnable that copies School.db through FileUtils.copyDatabase and sets SchoolDataReady in
 * preferences only when the copy reports success. Exceptions are printed and dropped, which leaves
 * the flag unchanged.
 */
package app.login;

import app.util.FileUtils;
import app.util.PrefUtils;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.login.LoginActivity;

public class SchoolDataTask implements Runnable {
    public final LoginActivity activity;

    public SchoolDataTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            boolean copyState = FileUtils.copyDatabase("School.db");
            if (copyState) {
                PrefUtils.putBoolean2(MyApplication.getInstance(),
                        "SchoolDataReady", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
