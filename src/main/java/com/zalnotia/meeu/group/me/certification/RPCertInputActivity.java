/*
 * Collects a name and an ID number for real-person verification. The status is requested first, on
 * open and on retry, and RPInputStatusObserver handles it. A valid submit trims both fields and
 * sends them to getToken, and RPTokenObserver gets the reply on the main thread. startFaceSdk
 * hands a ticket id to RPSDK, which onCreate has already initialised, and RPAuditCompletedListener
 * receives the completion. An OK result on either request code finishes this page, and ticketId is
 * kept across instance state saves.
 */
package com.zalnotia.meeu.group.me.certification;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusReq;
import com.zalnotia.meeu.network.bean.user.GetTokenReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.belsaza.RPAuditCompletedListener;
import app.belsaza.RPInputStatusObserver;
import app.belsaza.RPTokenObserver;
import app.belsaza.ToggleExpandClickListener;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class RPCertInputActivity extends BaseActivity {

    public TextView titleText;
    public View backButton;
    public TextView submitButton;
    public ImageView iconImage;
    public EditText nameEdit;
    public EditText idNumberEdit;
    public TextView statementText;
    public CheckBox agreementCheckBox;
    public TextView statementLink;
    public View loadingView4;
    public View hintView;

    /**
     * Request codes for the two flows this page starts, faceRequestCode and specialRequestCode; an
     * OK result for either closes the page.
     */
    public int faceRequestCode = 4097;
    public int specialRequestCode = 4098;

    @Override
    public void initListeners() {
        super.initListeners();
        requestCurrentStatus();
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        statementText.setOnClickListener(this);
        statementLink.setOnClickListener(this);
        // 62 dp is converted to pixels for the current density before it is given to the toggle
        // listener.
        int dpHeight = DensityUtils.dpToPx(activity, 62.0F);
        findViewById(R.id.toggle_btn).setOnClickListener(new ToggleExpandClickListener(this, dpHeight));
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.back_button);
        submitButton = findViewById(R.id.text_submit);
        iconImage = findViewById(R.id.image_icon1);
        titleText = findViewById(R.id.title6_text);
        nameEdit = findViewById(R.id.edit_name);
        idNumberEdit = findViewById(R.id.edit_id_number);
        statementText = findViewById(R.id.text_statement1);
        statementText.getPaint().setUnderlineText(true);
        agreementCheckBox = findViewById(R.id.agreement_checkbox);
        statementLink = findViewById(R.id.text_statement2);
        loadingView4 = findViewById(R.id.loading_layout3);
        hintView = findViewById(R.id.layout_button_hint);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rp_cert_input;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestCurrentStatus();
    }

    public final void requestCurrentStatus() {
        showDefaultEmptyView();
        GetCurrentStatusReq req = new GetCurrentStatusReq();
        req.queryUserId = AppConstants.userId;
        RetrofitManager.getInstance().api().getCurrentStatus(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RPInputStatusObserver(this, this, "user/meeu/app/user/getCurrentStatus"));
    }

    /**
     * showLoading runs before the request, so a loading state is already up when RPTokenObserver
     * receives the reply.
     */
    public final void submitVerification(){
        showLoading();
        GetTokenReq req = new GetTokenReq();
        // Values are sent trimmed. The empty checks in onClick run on the trimmed text.
        req.name = nameEdit.getText().toString().trim();
        req.identificationNumber = idNumberEdit.getText().toString().trim();
        RetrofitManager.getInstance().api().getToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RPTokenObserver(this, activity, "user/meeu/app/user/getToken"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK on either code leave the page open so the user can try
        // again.
        if (requestCode == faceRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == specialRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while isBackPressEnabled is false. Otherwise it returns
        // RESULT_CANCELED, so a caller waiting for OK, such as RPCertActivity, stays open.
        if (isBackPressEnabled()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == submitButton) {
            KeyboardUtils.hideKeyboard(v);
            // The trimmed values are stored in fields before the checks, so input made only of
            // spaces counts as empty.
            userName = nameEdit.getText().toString().trim();
            idNumber = idNumberEdit.getText().toString().trim();
            // Checks run in order: name, ID number, then agreement. Only the first failure is
            // reported, and only the two empty-field failures are tracked.
            if (StringUtils.isEmpty(userName)){
                showToast(R.string.username_empty);
                AnalyticsTracker.trackRealInformationFill(false, "姓名未填写");
            } else if (StringUtils.isEmpty(idNumber)){
                showToast(R.string.id_number_empty);
                AnalyticsTracker.trackRealInformationFill(false, "身份证未填写");
            } else if (!agreementCheckBox.isChecked()){
                showToast(R.string.check_certification_agreement);
            } else {
                submitVerification();
            }
        } else if (v == statementText){
            // Opens the special input page; its OK result comes back on specialRequestCode and
            // closes this page.
            RPCertSpecialInputActivity.start(this, specialRequestCode);
        } else if (v == statementLink){
            H5Activity.start(this, "https://h5.example/statement.html");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Saved in onSaveInstanceState and read back in onRestoreInstanceState, so the ticket survives
     * the activity being recreated.
     */
    public String ticketId;
    public String userName;
    public String idNumber;
    public AnimatorSet animatorSet = new AnimatorSet();
    public boolean faceVerified;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised with the application object before any later RPSDK.start call.
        RPSDK.initialize(MyApplication.getInstance());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore reads only the ticket; userName and idNumber are read again from the edit fields
        // on the next submit.
        ticketId = savedInstanceState.getString("TicketId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TicketId", ticketId);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.content_container);
    }

    public final void startFaceSdk(String ticketId) {
        // This activity is passed to the SDK along with the ticket id, and completion is delivered
        // to RPAuditCompletedListener.
        RPSDK.start(ticketId, this, new RPAuditCompletedListener(this));
    }

    /**
     * 实人识别流程
     */
    public static void start(Context context, String from) {
        // A blank or null source is not tracked. The page is opened with startActivity, so the
        // caller receives no result from it.
        if (StringUtils.isNotBlank(from)) {
            AnalyticsTracker.trackSkipRealauthentication(from);
        }
        context.startActivity(new Intent(context, RPCertInputActivity.class));
    }

}
