/*
 * Entry page for real-person certification, marked deprecated. With no current user it shows a
 * skip button and loads only the intro content. Otherwise it requests the user's certification
 * status, and RPStatusObserver receives the result on the main thread. Submitting requires the
 * agreement checkbox and opens RPCertInputActivity for request 100; an OK result closes this page
 * too. onRetry repeats the same choice that initListeners makes.
 */
package com.zalnotia.meeu.group.me.certification;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.login.SexEditActivity;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.belsaza.RPContentObserver;
import app.belsaza.RPStatusObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Marked deprecated.
 */
@Deprecated
public class RPCertActivity extends BaseActivity {

    public View backButton;
    public View skipButton;
    public RecyclerView contentList;
    /**
     * Both lists get a vertical LinearLayoutManager in initData.
     */
    public RecyclerView ruleList;
    public View submitButton;
    public CheckBox agreementCheckBox;
    public TextView statementLink;
    public View loadingView3;

    @Override
    public void initListeners() {
        // A null current user is the case where the skip button is shown and SexEditActivity can
        // be opened from it.
        if (AppConstants.currentUser == null){
            skipButton.setVisibility(View.VISIBLE);
            // The default empty view is shown before the request starts, as requestCurrentStatus
            // also does.
            showDefaultEmptyView();
            requestRpbContent();
        } else {
            // 请求认证状态
            requestCurrentStatus();
        }
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        statementLink.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.back_button);
        skipButton = findViewById(R.id.skip_btn);
        contentList = findViewById(R.id.content_list);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        ruleList = findViewById(R.id.rule_list);
        ruleList.setLayoutManager(new LinearLayoutManager(this));
        submitButton = findViewById(R.id.submit_btn);
        agreementCheckBox = findViewById(R.id.agreement_checkbox);
        agreementCheckBox.getPaint().setUnderlineText(true);
        statementLink = findViewById(R.id.text_statement2);
        statementLink.getPaint().setUnderlineText(true);
        loadingView3 = findViewById(R.id.loading_layout3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rp_cert;
    }

    @Override
    public void onRetry() {
        // Retry repeats the status request, or only the content request when there is no current user.
        if (AppConstants.currentUser == null) {
            showDefaultEmptyView();
            requestRpbContent();
        } else {
            requestCurrentStatus();
        }
    }

    /**
     * Queries the status of AppConstants.userId. The call runs on the io scheduler, and
     * RPStatusObserver gets the response on the main thread with this activity as its target.
     */
    public final void requestCurrentStatus() {
        showDefaultEmptyView();
        GetCurrentStatusReq req = new GetCurrentStatusReq();
        req.queryUserId = AppConstants.userId;
        RetrofitManager.getInstance().api().getCurrentStatus(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RPStatusObserver(this, this, "user/meeu/app/user/getCurrentStatus"));
    }

    public final void requestRpbContent() {
        // Sends an empty BaseReq. RPContentObserver handles the response with this activity as its
        // target.
        RetrofitManager.getInstance().api().getRpbContent(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RPContentObserver(this, this, "user/meeu/app/user/getRpbContent"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the OK result from RPCertInputActivity closes this page. That activity's back
        // handler sets RESULT_CANCELED, which leaves this page open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == skipButton) {
            // Skipping is tracked first, then the next registration step opens. This page is not
            // finished, so back returns to it.
            AnalyticsTracker.trackSkipRealauthentication("实人认证跳过");
            startActivity(new Intent(this, SexEditActivity.class));
        } else if (v == submitButton) {
            // The input step opens only after the agreement is accepted; otherwise a toast is
            // shown and nothing starts.
            if (agreementCheckBox.isChecked()) {
                startActivityForResult(new Intent(this, RPCertInputActivity.class), 100);
            } else {
                showToast(R.string.check_certification_agreement);
            }
        } else if (v == statementLink){
            H5Activity.start(this, "https://h5.example/statement.html");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.content_container);
    }

    /**
     * Binds each string in the list into text_item of item_certation_content_text.
     */
    public class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TextItemAdapter(List<String> textContent) {
            super(R.layout.item_certation_content_text, textContent);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.text_item, item);
        }

    }

}
