/*
 * Shows the result of a real-person certification for the ticket id passed in the TicketId extra.
 * Without a ticket id the empty view is made visible and no request is sent; otherwise loadStatus
 * queries the status and hands the response to RPResultStatusObserver, which gets this page both
 * as page and as host activity. onRetry repeats the same load, and the static accessors expose the
 * content view, the empty view and the activity to code outside this class.
 */
package com.zalnotia.meeu.group.me.certification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.user.GetStatusReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.belsaza.RPResultStatusObserver;

import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * 实人认证页面
 */
public class RPCertResultActivity extends BaseActivity {

    /**
     * Bound in initData; initViews and initListeners dereference them, so initData has to run
     * before both.
     */
    public View backView;
    public View contentView;
    public View emptyView;

    public String ticketId;
    public TextView reapplyButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_person_cert_result;
    }

    @Override
    public View getDecorView() {
        return findViewById(R.id.decor_view);
    }

    @Override
    public void initListeners() {
        ticketId = getIntent().getStringExtra("TicketId");

        // An empty or missing ticket id only reveals the empty view; initListeners returns before
        // any network call.
        if (StringUtils.isEmpty(ticketId)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        loadStatus();
    }

    @Override
    public void initViews() {
        backView.setOnClickListener(this);
        reapplyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backView = findViewById(R.id.back_view);
        contentView = findViewById(R.id.content_view);
        emptyView = findViewById(R.id.empty_view);

        reapplyButton = (TextView) findViewById(R.id.auth_reapply_tv);
    }

    @Override
    public void onRetry() {
        loadStatus();
    }

    public final void loadStatus() {
        // The default empty view with default_empty_tip is shown before each request, including
        // the ones started by onRetry.
        showDefaultEmptyView();
        GetStatusReq getStatusReq = new GetStatusReq();
        getStatusReq.ticketId = ticketId;
        RetrofitManager.getInstance()
                .api()
                .getStatus(getStatusReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RPResultStatusObserver(
                        this, this, "user/meeu/app/user/getStatus"));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the content loading view is shown, so the page cannot be left this
        // way mid-request.
        if (isContentLoadingShown()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backView) {
            onBackPressed();
        } else if (v == reapplyButton) {
            // Reapplying opens the input page with an empty string and finishes this page, so
            // backing out of the input page does not return here.
            RPCertInputActivity.start(this, "");
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Activity activity, String ticketId) {
        Intent intent = new Intent(activity, RPCertResultActivity.class);
        intent.putExtra("TicketId", ticketId);
        activity.startActivity(intent);
    }

    @Override
    public void showDefaultEmptyView() {
        super.showEmptyView(R.string.default_empty_tip, null);
    }

    public static BaseActivity getBaseActivity(RPCertResultActivity page) {
        return page.activity;
    }

    public static View getContentView(RPCertResultActivity page) {
        return page.contentView;
    }

    public static BaseActivity getCurrentActivity(RPCertResultActivity page) {
        return page.activity;
    }

    public static View getEmptyView(RPCertResultActivity page) {
        return page.emptyView;
    }
}
