/*
 * A bare loading screen that completes one-key login. startWithToken passes the token in the
 * "FlashToken" extra, and onCreate hands it to LoginManager with ShanYanLoginObserver as the
 * callback. navigateToMain, navigateToSexEdit and onLoginError are the outcomes this screen
 * offers: the first two record the analytics event and finish, and the third writes LoginStatus 3
 * and delegates error handling. Back is disabled so the user cannot leave while login is running.
 */
package com.zalnotia.meeu.group.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.network.bean.user.FlashLoginRes;
import com.zalnotia.meeu.network.bean.user.ZhihuRegisterReq;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.dating.chat.LoginManager;
import app.login.ShanYanLoginObserver;
import app.analytics.AnalyticsTracker;
import app.util.LanguageUtil;
import app.util.PrefUtils;

import io.reactivex.schedulers.Schedulers;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

public class ShanYanLoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onBackPressed(){
        // 禁用返回键
    }

    /**
     * Declared but not read or written in this class.
     */
    public FlashLoginRes flashLoginResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String flashLoginToken = intent.getStringExtra("FlashToken");
        startFlashLogin(flashLoginToken);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every exit, including both navigate methods. It replaces the
        // default transition with no enter animation and the out_from_bottom exit.
        overridePendingTransition(0, R.anim.out_from_bottom);
    }

    /**
     * Sends the Android ID and IMEI on the IO scheduler. With no observeOn, the ApiObserver
     * callbacks run off the main thread.
     */
    public final void registerZhihuUser(){
        ZhihuRegisterReq zhihuRegister = new ZhihuRegisterReq();
        zhihuRegister.andriodId = LanguageUtil.getAndroidId();
        zhihuRegister.imei = LanguageUtil.getImei();
        RetrofitManager.getInstance().api().zhihuRegisterReq(zhihuRegister)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("user/meeu/admin/zhihu/register"));
    }

    public final void navigateToMain(){
        AnalyticsTracker.trackOneClickLogPage(true);
        //登录成功, 打开主页面
        PrefUtils.putInt2(this, "LoginStatus", 1);
        MainFrameActivity.start(this);
        finish();
    }

    public final void navigateToSexEdit(){
        AnalyticsTracker.trackOneClickLogPage(true);
        //完善性别信息
        final Intent editIntent = new Intent(this, SexEditActivity.class);
        startActivity(editIntent);
        finish();
    }

    public final void onLoginError(ApiException e){
        // Hides the loading view before the base handler shows the error. The true flag is passed
        // on unchanged.
        hideLoadingView();
        PrefUtils.putInt2(this, "LoginStatus", 3);
        handleApiException(e, true);
    }

    public final void startFlashLogin(String token){
        // The SDK's loading indicator is switched on before the login request starts.
        OneKeyLoginManager.getInstance().setLoadingVisibility(true);
        LoginManager loginHelper = new LoginManager(this);
        ShanYanLoginObserver callback = new ShanYanLoginObserver(this);
        loginHelper.setCallback(callback);
        loginHelper.startFlashLogin(token);
    }

    public static void startWithToken(Context context, String flashLoginToken){
        Intent intent = new Intent(context, ShanYanLoginActivity.class);
        intent.putExtra("FlashToken",flashLoginToken);
        context.startActivity(intent);
    }

}
