/*
 * Runs a VIP purchase on a full-height screen. The privilege passed in the "Data" extra is turned
 * into an order request as soon as the activity is created, and PayVipOrderObserver receives the
 * reply. payAsync runs a payment task for an order string on a new thread. handler3 is a Handler
 * bound to this activity, and its pending messages are dropped in onDestroy. Back is ignored, so
 * the screen closes only through finish.
 */
package com.zalnotia.meeu.group.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.user.CreateVipOrderReq;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeListRes;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.profile.edit.AlipayTask;
import app.profile.edit.PayPrivilegeObserver;
import app.profile.edit.PayResultHandler;
import app.profile.edit.PayVipOrderObserver;
import app.util.DensityUtils;
import app.config.AppConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayActivity extends BaseActivity {
    /**
     * Set in onCreate from the intent; createOrder reads it, so it must be non-null before any
     * order is made.
     */
    public GetUserPrivilegeListRes.DataBean bean;

    @SuppressLint("HandlerLeak")
    public Handler handler3 = new PayResultHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initData() {
        // -1 is MATCH_PARENT: full width, with the height set to the screen height.
        getWindow().setLayout(-1, DensityUtils.getScreenHeight(this));
    }

    @Override
    public boolean isStatusBarTransparent() {
        return android.os.Build.VERSION.SDK_INT >= 23;
    }

    public final void createOrder() {
        showLoading();

        CreateVipOrderReq req = new CreateVipOrderReq();
        // The order copies the id, pay type, type and price straight from the chosen privilege.
        req.id = bean.id;
        req.payType = bean.payType;
        req.type = bean.type;
        req.price = bean.price;

        RetrofitManager.getInstance().api().createVipOrder(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayVipOrderObserver(this, this, "user/meeu/app/user/createVipOrder", false));
    }

    public void requestPrivilege() {
        GetUserPrivilegeReq req = new GetUserPrivilegeReq();
        req.queryUserId = AppConstants.userId;

        // There is no observeOn here, so the observer's callbacks run on an io thread rather than
        // the main thread.
        RetrofitManager.getInstance().api().getUserPrivilege(req).subscribeOn(Schedulers.io()).subscribe(new PayPrivilegeObserver(this, "user/meeu/app/user/getUserPrivilege"));
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the exit uses bottom_out.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (GetUserPrivilegeListRes.DataBean) getIntent().getSerializableExtra("Data");
        // Without a privilege no order can be built, so the user is told and the screen closes.
        if (bean == null) {
            showToast(R.string.purchase_failed_please_exit_and_try_again);
            finish();
        } else {
            createOrder();
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message.
        handler3.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void startPay(Context context, GetUserPrivilegeListRes.DataBean dataBean) {
        Intent intent = new Intent(context, PayActivity.class);
        // The bean travels as a Serializable extra and is read back under the same key in
        // onCreate.
        intent.putExtra("Data", dataBean);
        context.startActivity(intent);
    }

    public void payAsync(String orderInfo) {
        // The task gets this activity and the order string and runs on its own thread, off the
        // main thread.
        final AlipayTask alipayRunnable = new AlipayTask(this, orderInfo);
        Thread thread = new Thread(alipayRunnable);
        thread.start();
    }
}
