/*
 * Checks with the server whether another user's home page may be opened before opening it.
 * onCreate reads the Access, UserId and DataBean extras written by start and sends a
 * getIfPmHomePage request for that user id. jumpToUserHomePage passes the same three extras on to
 * UserHomePageActivity and closes this screen. showDialog shows a message with close and VIP
 * buttons, and the buttons and cancel are handled by listener classes given this activity. Each
 * finish plays a slide-out animation.
 */
package com.zalnotia.meeu.group.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.dating.GetIfPmHomePageReq;
import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.home.presenter.EnterCheckCancelListener;
import app.home.presenter.EnterCheckCloseClickListener;
import app.home.presenter.EnterCheckObserver;
import app.home.presenter.EnterCheckVipClickListener;
import app.ui.widget.MessageDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 进入用户主页前先请求getIfPmHomePage，由EnterCheckObserver处理结果：跳转到UserHomePageActivity或显示提示弹窗
 */
public class UserHomePageEnterCheckActivity extends BaseActivity {

    public String access;
    public Long userId;
    public MatchUserInfo userInfo;

    @Override
    public boolean isStatusBarTransparent() {
        // The status bar is transparent only on API 23 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_home_page_enter_check;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        access = getIntent().getStringExtra("Access");
        // UserId and DataBean come back as Serializable and are cast; when an extra is missing the
        // field is null.
        userId = (Long)getIntent().getSerializableExtra("UserId");
        userInfo = (MatchUserInfo)getIntent().getSerializableExtra("DataBean");
        requestHomePageInfo();
    }

    public final void requestHomePageInfo() {
        GetIfPmHomePageReq req = new GetIfPmHomePageReq();
        req.matchUserId = userId;
        // The request uses the short-timeout API and runs on an IO thread; the observer gets the
        // result on the main thread, so it can start activities or show the dialog.
        RetrofitManager.getInstance().apiUseShortTimeOut().getIfPmHomePage(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EnterCheckObserver(this, activity,
                        "dating/meeu/app/dating/getIfPmHomePage"));
    }

    public final void jumpToUserHomePage() {
        Intent intent = new Intent(activity, UserHomePageActivity.class);
        intent.putExtra("Access", access);
        intent.putExtra("UserId", userId);
        intent.putExtra("DataBean", userInfo);
        startActivity(intent);
        // This screen finishes after starting the home page, so back does not return to it.
        finish();
    }

    public final void showDialog(String des) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(des);
        dialog.setPositiveButton(R.string.btn_close, new EnterCheckCloseClickListener(this));
        dialog.setNegativeButton(R.string.btn_vip, new EnterCheckVipClickListener(this));
        dialog.setOnCancelListener(new EnterCheckCancelListener(this));
        dialog.show();
    }


    public static void start(Context ctx, String from, Long userId, MatchUserInfo info) {
        Intent intent = new Intent(ctx, UserHomePageEnterCheckActivity.class);
        intent.putExtra("Access", from);
        intent.putExtra("UserId", userId);
        intent.putExtra("DataBean", info);
        ctx.startActivity(intent);
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation is played, and the closing screen slides out.
        overridePendingTransition(0, R.anim.slide_activity_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }



}
