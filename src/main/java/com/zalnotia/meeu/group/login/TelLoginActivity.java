/*
 * Phone-number entry step of manual login. The field is prefilled from the saved "Tel" preference.
 * Next accepts only an 11-character number and then asks for permissions in sequence:
 * READ_PHONE_STATE under code 1, then coarse and fine location under code 2. After that it opens
 * SmsCodeActivity with the typed number. If phone state is denied, a message dialog is shown and
 * the sequence stops, while the location step goes on to the code screen whatever the user grants.
 */
package com.zalnotia.meeu.group.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.RegisterBasePresenter;
import app.login.RegisterView;
import shared.app.core.group.login.TelPhoneWatcher;
import app.ui.widget.MessageDialog;
import app.util.KeyboardUtils;
import app.util.PrefUtils;

public class TelLoginActivity extends BaseMvpActivity<RegisterBasePresenter> implements RegisterView {

    public View backButton;

    public EditText phoneInput;
    public View clearButton;
    public View nextButton;

    @Override
    public RegisterBasePresenter createPresenter() {
        return new RegisterBasePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginphone;
    }

    @Override
    public void initListeners() {
        // Restores the last saved number, or an empty string if none is stored.
        String lastTel = PrefUtils.getString(this, "Tel", "");
        phoneInput.setText(lastTel);
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TelPhoneWatcher(this));
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.back_btn);
        phoneInput = findViewById(R.id.phone_edit);
        clearButton = findViewById(R.id.clear_btn);
        nextButton = findViewById(R.id.phone_next_btn);
    }


    /**
     * Codes 1 and 2 tell onRequestPermissionsResult which step of the sequence answered.
     */
    public final int phonePermissionRequestCode = 1;
    public final void requestPhonePermission() {
        int selfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {//未开启权限
            //申请权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, phonePermissionRequestCode);
        } else {
            // Already granted, so it moves straight to the location step without a dialog.
            requestLocationPermission();
        }
    }

    public final int locationPermissionRequestCode = 2;
    public final void requestLocationPermission() {
        // Only coarse location is checked. If it is held, no request is made for fine location.
        int selfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {//未开启权限
            //申请权限
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, locationPermissionRequestCode);
        } else {
            openSmsCode(phoneInput.getText().toString());
        }
    }

    //监听再次获取权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == phonePermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                // The sequence stops here, and the user must press Next again to retry.
                MessageDialog.showMessage(activity, R.string.message_write_failed);
            }
        } else if (requestCode == locationPermissionRequestCode) {
            // Proceeds whether or not location was granted, so the code screen opens after any
            // answer.
            openSmsCode(phoneInput.getText().toString());
        }
    }

    public void openSmsCode(String telnum){
        SmsCodeActivity.startWithPhone(this, telnum);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v == backButton){
            finish();
        }else if(v== clearButton){
            phoneInput.setText("");
        }else if(v == nextButton) {
            // The keyboard is hidden before any permission dialog or toast appears.
            KeyboardUtils.hideKeyboard(v);
            String telnum = phoneInput.getText().toString();
            // Only the length is checked here. For example, a 10-digit entry shows the
            // invalid-number toast and asks for no permissions.
            if(telnum.length() == 11) {
                requestPhonePermission();
            }else{
                showToast(R.string.message_tel_illegal);
            }

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
