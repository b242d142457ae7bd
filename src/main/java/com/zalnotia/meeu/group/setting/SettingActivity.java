/*
 * Acts as the settings hub: initData makes this activity the click listener of nine views, and
 * onClick routes each one by id to a sub-screen, the language picker, finishing, or a logout
 * confirmation.
 */
package com.zalnotia.meeu.group.setting;

import android.content.Intent;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feedback.upload.SettingClickListener;
import app.ui.widget.MessageDialog;
import app.util.LanguageUtil;

public class SettingActivity extends BaseActivity {
  @Override
  public void initData() {
    findViewById(R.id.back_btn).setOnClickListener(this);
    findViewById(R.id.account_security).setOnClickListener(this);
    findViewById(R.id.blocked_user).setOnClickListener(this);
    findViewById(R.id.notify_setting).setOnClickListener(this);
    findViewById(R.id.privacy_setting).setOnClickListener(this);
    findViewById(R.id.feedback).setOnClickListener(this);
    findViewById(R.id.language_setting).setOnClickListener(this);
    findViewById(R.id.about).setOnClickListener(this);
    findViewById(R.id.logout_btn).setOnClickListener(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // Dispatch is by id, so a view reacts here only if initData registered it; unmatched ids reach
    // only the tracking call.
    switch (view.getId()) {
      case R.id.about:
        startActivity(new Intent(this, AboutActivity.class));
        break;
      case R.id.account_security:
        startActivity(new Intent(this, AccountSecurityActivity.class));
        break;
      case R.id.blocked_user:
        startActivity(new Intent(this, BlacklistActivity.class));
        break;
      case R.id.feedback:
        // Feedback opens through FeedbackActivity's static helper rather than a direct Intent.
        FeedbackActivity.startFeedbackActivity(this);
        break;
      case R.id.logout_btn:
        showConfirmDialog();
        break;
      case R.id.notify_setting:
        startActivity(new Intent(this, NotifySettingActivity.class));
        break;
      case R.id.back_btn:
        finish();
        break;
      case R.id.language_setting:
        // Language choice is handed to LanguageUtil with this activity as context.
        LanguageUtil.showLanguageSetting(this);
        break;
      case R.id.privacy_setting:
        startActivity(new Intent(this, PrivacySettingActivity.class));
        break;
      default:
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public final void showConfirmDialog() {
    MessageDialog dialog = new MessageDialog(activity);
    dialog.setMessageRes(R.string.hint_logout_confirm);
    // The positive button gets no listener, while the logout label and SettingClickListener go on
    // the negative button, so the logout-labelled button is the negative one.
    dialog.setPositiveListener(null);
    dialog.setNegativeButton(R.string.txt_logout,
        new SettingClickListener(this));
    dialog.show();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_setting;
  }
}
