/*
 * Shows the app version and links to the user agreement and privacy pages. initData finds the
 * views and underlines the two link texts, initViews routes their clicks to onClick, and
 * initListeners fills in the version.
 */
package com.zalnotia.meeu.group.setting;

import android.view.View;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.common.H5Activity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.LanguageUtil;

/**
 * 关于页
 */

public class AboutActivity extends BaseActivity {

    public View closeButton;
    public TextView versionText;
    public TextView agreementText;
    public TextView privacyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initListeners() {
        // Prefixes the version name with "v", so a version name of 2.3.1 shows as v2.3.1.
        versionText.setText("v" + LanguageUtil.getVersionName(this));
    }

    @Override
    public void initViews() {
        closeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        closeButton = findViewById(R.id.iv_back);
        versionText = findViewById(R.id.tv_about_version);
        agreementText = findViewById(R.id.tv_about_agreement);
        agreementText.getPaint().setUnderlineText(true);
        privacyText = findViewById(R.id.tv_about_privacy);
        privacyText.getPaint().setUnderlineText(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are compared by identity. Each link opens its page in H5Activity, with null as the
        // last argument.
        if (v == closeButton) {
            finish();
        } else if (v == agreementText) {
            H5Activity.start(this, "https://h5.app.example/Agreement.html", null);
        } else if (v == privacyText) {
            H5Activity.start(this, "https://h5.app.example/Privacy.html", null);
        }
        // Runs for every click, including the close click after finish has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
