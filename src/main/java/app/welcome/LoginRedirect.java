/*
 * Leaves the welcome page for the login page. It passes the error as an intent extra and then
 * finishes the welcome activity with a fade transition.
 */
package app.welcome;

import android.content.Intent;

import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.group.welcome.WelcomeActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

/**
 * 跳转到登录页
 */
public class LoginRedirect implements Runnable {
    public final WelcomeActivity activity;
    public final ApiException error;

    public LoginRedirect(WelcomeActivity activity, ApiException error) {
        this.activity = activity;
        this.error = error;
    }
    
    @Override
    public void run() {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("ApiException", error);
        activity.startActivity(intent);
        activity.finish();
        // This is called after startActivity and finish so that the fade replaces the default
        // transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
