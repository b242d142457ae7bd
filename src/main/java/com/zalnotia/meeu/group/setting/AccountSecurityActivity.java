/*
 * Shows the user id and the stored phone number, and opens a cancellation dialog from the
 * delete-account row. The phone number is masked when it has 11 characters. The dialog is created
 * on first use, reused afterwards and dismissed before the activity is destroyed.
 */
package com.zalnotia.meeu.group.setting;

import android.view.View;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppConstants;
import app.feedback.upload.CancellationDialog;
import app.util.PrefUtils;

public class AccountSecurityActivity extends BaseActivity {

    public View backButton;
    public TextView userIdText;
    public TextView phoneText;
    public View deleteAccountView;
    public CancellationDialog cancellationDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initListeners() {
        userIdText.setText(String.valueOf(AppConstants.userId));
        String phone = PrefUtils.getString(this, "Tel");
        // Keeps the first three and last four characters, so 12345678901 becomes 123****8901. Any
        // other length is shown as stored.
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            phoneText.setText(phone);
        } else {
            phoneText.setText(phone);
        }
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        deleteAccountView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.iv_back);
        userIdText = findViewById(R.id.tv_as_id);
        phoneText = findViewById(R.id.tv_as_phone);
        deleteAccountView = findViewById(R.id.ll_as_delete_account);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == deleteAccountView) {
            setDialogVisible(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    /**
     * true shows the dialog, creating it the first time. false dismisses it only if it exists and
     * is showing, so it does nothing when no dialog was ever made.
     */
    public final void setDialogVisible(boolean val) {
        if (val) {
            if (cancellationDialog == null) {
                cancellationDialog = new CancellationDialog(this);
            }
            cancellationDialog.show();
        } else {
            if (cancellationDialog != null && cancellationDialog.isShowing()) {
                cancellationDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive its activity.
        setDialogVisible(false);
        super.onDestroy();
    }

}
