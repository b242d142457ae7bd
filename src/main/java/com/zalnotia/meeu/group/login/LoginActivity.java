/*
 * The app's login entry screen. It lays out edge to edge beneath the navigation bar and starts
 * background loaders for area and school data when those stores are not ready. The login button
 * goes through the READ_PHONE_STATE permission: if granted it starts one-key phone login, and if
 * denied it falls back to TelLoginActivity for manual number entry. An ApiException passed in the
 * "ApiException" extra, whether at creation or through onNewIntent, sets LoginStatus to 3 and is
 * shown to the user. startWithError is the static way in that carries such an error.
 */
package com.zalnotia.meeu.group.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dao.relation.AreaDatabase;
import app.dao.relation.SchoolDao;
import app.login.LoginAreaDataTask;
import app.login.SchoolDataTask;
import app.login.ShanYanLoginCallback;
import app.analytics.AnalyticsTracker;
import app.analytics.OneKeyLoginHelper;
import app.util.DensityUtils;
import app.util.PrefUtils;

public class LoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginmain;
    }
    /**
     * These are assigned in initData by findViewById, and onClick matches the clicked view against
     * them by identity.
     */
    public View button_login;
    public TextView agreement_tv;
    public TextView privacy_tv;

    @Override
    public void initListeners() {


    }

    @Override
    public void initViews() {
        button_login.setOnClickListener(this);
        agreement_tv.setOnClickListener(this);
        privacy_tv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Window window = getWindow();
        int flags = window.getDecorView().getSystemUiVisibility(); // get current flag

        flags |= 0x00000200; // add LAYOUT_HIDE_NAVIGATION to flag

        window.getDecorView().setSystemUiVisibility(flags);

        window.setNavigationBarColor(Color.TRANSPARENT);

        View logoBg = findViewById(R.id.view_logo_bg);
        // The logo band starts at 100dp in pixels. When the status bar is not transparent, its
        // height is subtracted. For example, 300px at 3x density with a 72px status bar gives
        // 228px.
        int logoHeight = DensityUtils.dp2px(this, 100.0f);
        if(isStatusBarTransparent()){
            logoHeight -= 0;
        }else{
            logoHeight -= DensityUtils.getStatusBarHeight(this);
        }
        logoBg.getLayoutParams().height = logoHeight;

        View bottomLayout = findViewById(R.id.layout_login_bottom);
        int navigationBarHeight = DensityUtils.getNavigationBarHeight(this);
        // The layout was extended under the navigation bar by the flag above and the transparent
        // bar colour. Padding by the bar's height keeps the bottom views above it.
        bottomLayout.setPadding(0, 0, 0, navigationBarHeight);

        button_login = findViewById(R.id.button_login);

        agreement_tv = findViewById(R.id.agreement_tv);
        agreement_tv.getPaint().setUnderlineText(true);
        privacy_tv = findViewById(R.id.privacy_tv);
        privacy_tv.getPaint().setUnderlineText(true);
    }

    @Override
    public boolean isStatusBarTransparent() {
        // The status bar is transparent only from API 23 (M). initData uses this to decide whether
        // to subtract the status bar height from the logo band.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Each store is checked on its own, and a loader thread starts only when that store reports it
     * is not ready. Once data is loaded, later launches start no threads. The threads are never
     * joined.
     */
    public final void runStartupTasks() {
        AreaDatabase database = AreaDatabase.getInstance(this);
        if(!database.isDataReady()) {
            Thread areaTask = new Thread(new LoginAreaDataTask(this));
            areaTask.start();
        }

        SchoolDao schDB = SchoolDao.getInstance(this);
        if(!schDB.isDataReady()){
            Thread schTask = new Thread(new SchoolDataTask(this));
            schTask.start();
        }
    }

    /**
     * The permission result comes back to onRequestPermissionsResult carrying this code, which is
     * how it is matched.
     */
    public final int phonePermissionRequestCode = 1;
    public final void requestPhonePermission() {
        int selfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {//未开启电话状态权限
            //申请权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, phonePermissionRequestCode);
        } else {
            // The permission is already held, so no dialog is shown and one-key login starts at
            // once.
            startPhoneLogin();
        }
    }

    /**
     * Records the page event, then hands control to the one-key helper. The result arrives through
     * ShanYanLoginCallback, which holds a reference to this activity.
     */
    public final void startPhoneLogin(){
        AnalyticsTracker.trackPhoneLoginPage(true);
        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(this);
        oneKeyLoginHelper.startLogin(new ShanYanLoginCallback(this));
    }

    public final void openTelLogin(){
        AnalyticsTracker.trackPhoneLoginPage(true);
        final Intent intent = new Intent(this, TelLoginActivity.class);
        startActivity(intent);
    }

    /**
     * A null intent or a missing extra does nothing. An error writes LoginStatus 3, the value the
     * other login screens also write on API failure.
     */
    public final void handleLoginIntent(Intent intent){
        if(intent == null)return;
        ApiException e = (ApiException)intent.getSerializableExtra("ApiException");
        if(e != null){
            PrefUtils.putInt2(this, "LoginStatus", 3);
            showApiError(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        handleLoginIntent(intent);
    }

    ///监听再次获取权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == phonePermissionRequestCode) {
            // An empty grantResults, as when the request is cancelled, counts as a denial and
            // opens manual phone entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPhoneLogin();
            } else {
                //获取权限失败
                openTelLogin();
            }
        }
    }

    @Override
    public void onBackPressed(){
        AnalyticsTracker.trackPhoneLoginPage(false);
        // Back sends the whole task to the background instead of finishing, so the login screen is
        // still there on return.
        moveTaskToBack(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v == button_login){
            requestPhonePermission();
        }else if(v == agreement_tv){
            AnalyticsTracker.trackPhoneLoginPage(false);
            H5Activity.start(this, "https://docs.example/Agreement.html", null);
        }else if(v == privacy_tv){
            AnalyticsTracker.trackPhoneLoginPage(false);
            H5Activity.start(this, "https://docs.example/Privacy.html", null);
        }

        // Every click is reported to analytics after dispatch, including clicks that match no
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pending error is handled first, then the data loaders start.
        handleLoginIntent(getIntent());
        runStartupTasks();
    }

    public static void startWithError(Context context, ApiException e){
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("ApiException",e);
        // CLEAR_TASK, which takes effect only with NEW_TASK, removes the screens already in the
        // task. When called from LoginActivity itself, no flags are added.
        if (!(context instanceof LoginActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
