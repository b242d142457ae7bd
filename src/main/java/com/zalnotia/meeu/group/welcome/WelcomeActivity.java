/*
 * Entry screen that asks for storage, phone-state and location permissions one after another, then
 * starts the presenter's init and auto-login. Each request method checks its permission and either
 * prompts for it or moves straight to the next step. When a prompt is shown, the chain resumes in
 * onRequestPermissionsResult, matched by request code. A denied storage or phone-state prompt
 * shows a message and stops the chain, while the location result always continues to login. A
 * successful login records the status in preferences and opens the main frame, and errors are
 * handed to a delayed LoginRedirect.
 */
package com.zalnotia.meeu.group.welcome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

import app.welcome.LoginRedirect;
import app.welcome.WelcomePresenter;
import app.welcome.WelcomeView;
import app.ui.widget.MessageDialog;
import app.util.PrefUtils;

public class WelcomeActivity extends BaseMvpActivity<WelcomePresenter> implements WelcomeView {
    /**
     * These three request codes tell onRequestPermissionsResult which step of the chain a result
     * belongs to, so they must stay distinct.
     */
    public final int storagePermissionCode = 1;
    public final int phonePermissionCode = 2;
    public final int locationPermissionCode = 3;

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this screen, so the
        // permission and login flow is not torn down.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this instance is not the root of its task, it closes at once and none of the
        // permission chain runs.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setTitle(R.string.app_sc);
        requestStoragePermission();
    }

    public final void requestStoragePermission() {
        // Only the read permission is checked, but both read and write are requested; the result
        // handler then looks only at the first grant entry.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode);
        } else {
            requestPhoneStatePermission();
        }
    }

    public final void requestPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                    phonePermissionCode);
        } else {
            requestLocationPermission();
        }
    }

    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionCode);

        } else {
            // This is reached only when all three checks passed without a prompt;
            // onRequestPermissionsResult makes the same two calls in the same order after the
            // location prompt.
            presenter.init();
            presenter.autoLogin();
        }
    }

    @Override
    public WelcomePresenter createPresenter() {
        return new WelcomePresenter(this);
    }

    @Override
    public void onLoginSuccess() {
        // Login status 1 is stored before the main frame opens.
        PrefUtils.putInt2(this, "LoginStatus", 1);

        Intent intent = new Intent(this, MainFrameActivity.class);
        startActivity(intent);
        // Finishing here means Back in the main frame does not return to this screen.
        finish();
    }

    @Override
    public void showError(ApiException e) {
        // With no exception, the redirect waits 500 ms; with one, it waits 10 ms.
        postDelayed(new LoginRedirect(this, e), e == null ? 500L : 10L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionCode) {
            // Only the first grant entry is tested, and an empty array, as from a cancelled
            // prompt, counts as denied.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPhoneStatePermission();
            } else {
                // After a denial, the chain ends here with a message and the later permissions are
                // never requested.
                MessageDialog.showMessage(activity, R.string.missing_external_storage_permission, true);
            }
        } else if (requestCode == phonePermissionCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                MessageDialog.showMessage(activity, R.string.missing_phone_state_permission, true);
            }
        } else if (requestCode == locationPermissionCode) {
            // Login goes ahead whether or not location was granted.
            presenter.init();
            presenter.autoLogin();
        }
    }
}
