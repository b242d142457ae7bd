/*
 * Shows a ring switch whose starting state comes from the stored ring status of the current user;
 * changes go to NotifySwitchListener, and the back view finishes the screen.
 */
package com.zalnotia.meeu.group.setting;

import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.SwitchButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppConstants;
import app.dao.relation.RingStatusDao;
import app.feedback.upload.NotifySwitchListener;
import app.util.NumberUtils;

public class NotifySettingActivity extends BaseActivity {
  public SwitchButton ringSwitch;
  public View backButton;

  @Override
  public void initViews() {
    // initViews uses the fields that initData assigns, so initData must have run first.
    backButton.setOnClickListener(this);
    ringSwitch.setOnCheckedChangeListener(new NotifySwitchListener(NotifySettingActivity.this));
  }

  @Override
  public void initData() {
    backButton = findViewById(R.id.back_btn);
    ringSwitch = (SwitchButton) findViewById(R.id.ring_switch);
    // The switch is checked when ring equals 0; the lookup key is the current user id turned into
    // a string.
    ringSwitch.setChecked(RingStatusDao.getInstance(this)
        .getStatus(NumberUtils.toStringOrNull(Long.valueOf(AppConstants.userId)))
        .ring == 0);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    if (view == backButton) {
      finish();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_notify_setting;
  }
}
