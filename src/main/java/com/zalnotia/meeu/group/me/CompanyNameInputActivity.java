/*
 * Lets the user edit a company name and returns it to the caller as an activity result. start
 * launches it for a result with the current name under "CompanyName". initData finds the views,
 * initViews attaches the listeners, and initListeners prefills the field from that extra and
 * queues the keyboard. Confirm returns the text under the same key with RESULT_OK.
 */
package com.zalnotia.meeu.group.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.profile.edit.CompanyNameLengthWatcher;
import app.profile.edit.ShowKeyboardRunnable;
import app.util.KeyboardUtils;

/**
 * 输入公司名称
 */
public class CompanyNameInputActivity extends BaseActivity {

    public final int maxLength = 20;

    public View cancelButton;
    public View confirmButton;

    public EditText nameEdit;

    public String originalName;

    public static void start(Activity activity, String name, int requestCode) {
        Intent intent = new Intent(activity, CompanyNameInputActivity.class);
        intent.putExtra("CompanyName", name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_name_input;
    }

    @Override
    public void initViews() {
        // Relies on initData having run first; otherwise these view fields are still null here.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(new CompanyNameLengthWatcher(this));
    }

    @Override
    public void initListeners() {
        originalName = getIntent().getStringExtra("CompanyName");
        nameEdit.setText(originalName);
        // Puts the cursor after the prefilled name; a null extra leaves the field empty with
        // length 0.
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.post(new ShowKeyboardRunnable(this));
    }

    @Override
    public void initData() {
        cancelButton = findViewById(R.id.back_button);
        confirmButton = findViewById(R.id.confirm_button);

        nameEdit = findViewById(R.id.content_edit);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == cancelButton) {
            KeyboardUtils.hideKeyboard(view);
            // No setResult is called, so the caller gets Android's default RESULT_CANCELED and no
            // data.
            finish();
        } else if (view == confirmButton) {
            KeyboardUtils.hideKeyboard(view);
            // Returned as typed, without trimming and without comparing it to originalName.
            String name = nameEdit.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("CompanyName", name);
            setResult(RESULT_OK, intent);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
