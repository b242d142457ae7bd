/*
 * Shows three privacy switches backed by server settings. initListeners copies each switch into a
 * status field and starts loading through reloadSettings, which onRetry also calls. Each of the
 * three update methods shows a loading view, sends one status, and hands the response, the
 * endpoint path and that status to its own observer on the main thread.
 */
package com.zalnotia.meeu.group.setting;

import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.SwitchButton;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.CansolAccountReq;
import com.zalnotia.meeu.network.bean.user.SetPrivacyReq;
import com.zalnotia.meeu.network.bean.user.UpdateUserActivityTimeStatusReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feedback.upload.ActiveStatusObserver;
import app.feedback.upload.ActiveSwitchListener;
import app.feedback.upload.ActiveUpdateObserver;
import app.feedback.upload.LocationStatusObserver;
import app.feedback.upload.LocationSwitchListener;
import app.feedback.upload.LocationUpdateObserver;
import app.feedback.upload.StealthStatusObserver;
import app.feedback.upload.StealthSwitchListener;
import app.feedback.upload.StealthUpdateObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacySettingActivity extends BaseActivity {
  public SwitchButton privacySwitch;
  public SwitchButton stealthSwitch;
  public SwitchButton activityTimeSwitch;
  public View backButton;
  public int privacyStatus;
  public int stealthStatus;
  public int activityTimeStatus;

  @Override
  public void initListeners() {
    // Privacy is inverted: a checked switch maps to 0 and an unchecked one to 1, while the other
    // two map checked to 1 and unchecked to 0.
    privacyStatus = privacySwitch.isChecked() ? 0 : 1;
    stealthStatus = stealthSwitch.isChecked() ? 1 : 0;
    activityTimeStatus = activityTimeSwitch.isChecked() ? 1 : 0;
    reloadSettings();
  }

  @Override
  public void initViews() {
    backButton.setOnClickListener(this);
    // As written, privacySwitch is paired with LocationSwitchListener, stealthSwitch with
    // ActiveSwitchListener and activityTimeSwitch with StealthSwitchListener.
    privacySwitch.setOnCheckedChangeListener(new LocationSwitchListener(this));
    stealthSwitch.setOnCheckedChangeListener(new ActiveSwitchListener(this));
    activityTimeSwitch.setOnCheckedChangeListener(new StealthSwitchListener(this));
  }

  @Override
  public void initData() {
    // initViews and initListeners dereference these fields, so they depend on this method having
    // run.
    backButton = findViewById(R.id.back_btn);
    privacySwitch = (SwitchButton) findViewById(R.id.loc_switch);
    stealthSwitch = (SwitchButton) findViewById(R.id.activate_switch);
    activityTimeSwitch = (SwitchButton) findViewById(R.id.activity_switch);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_privacy_setting;
  }

  @Override
  public View getDecorView2() {
    return findViewById(R.id.root_view);
  }

  @Override
  public void onRetry() {
    reloadSettings();
  }

  public final void reloadSettings() {
    // The empty view is shown before the privacy request, and onRetry comes back here, so every
    // retry repeats both steps.
    showDefaultEmptyView();
    loadPrivacy();
  }

  public final void loadPrivacy() {
    RetrofitManager.getInstance()
        .api()
        .getPrivacy(new BaseReq())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LocationStatusObserver(this, activity, "user/meeu/app/user/getPrivacy"));
  }

  /**
   * Same pattern as loadPrivacy: the request runs on io and StealthStatusObserver gets the result
   * on the main thread with the endpoint path.
   */
  public final void loadMemberStealth() {
    RetrofitManager.getInstance()
        .api()
        .getMemberStealth(new BaseReq())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new StealthStatusObserver(this, activity, "user/meeu/app/user/getMemberStealth"));
  }

  public final void loadActivityTimeStatus() {
    RetrofitManager.getInstance()
        .api()
        .queryStatus(new BaseReq())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ActiveStatusObserver(this, activity, "user/meeu/app/activityTime/queryStatus"));
  }

  public final void updateActivityTimeStatus(final Integer status) {
    // Nothing in this method hides the loading view again; the observer receives the status that
    // was sent.
    showLoadingView(0, null, true);
    UpdateUserActivityTimeStatusReq req = new UpdateUserActivityTimeStatusReq();
    req.status = status;
    RetrofitManager.getInstance()
        .api()
        .updateUserActivityTimeStatus(req)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ActiveUpdateObserver(this, activity,
        "user/meeu/app/activityTime/updateUserActivityTimeStatus", status));
  }

  public final void cansolAccount2(final Integer status) {
    showLoadingView(0, null, true);
    CansolAccountReq req = new CansolAccountReq();
    req.status = status;
    // type is fixed at 0 alongside the caller's status.
    req.type = 0;
    RetrofitManager.getInstance()
        .api()
        .cansolAccount(req)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new StealthUpdateObserver(this, activity, "user/meeu/app/user/cansolAccount", status));
  }

  /**
   * Sends the privacy status; LocationUpdateObserver receives the response and the same status.
   */
  public final void setPrivacy2(final Integer status) {
    showLoadingView(0, null, true);
    SetPrivacyReq req = new SetPrivacyReq();
    req.status = status;
    RetrofitManager.getInstance()
        .api()
        .setPrivacy(req)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LocationUpdateObserver(this, activity, "user/meeu/app/user/setPrivacy", status));
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // Only the back view is handled here; SensorsData tracking runs for any clicked view.
    if (view == backButton) {
      finish();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
