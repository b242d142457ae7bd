/*
 * Edits the user's expectation text and saves it through ExpectPresenter. Text arrives either in
 * the "data" extra passed to start or, when that extra is absent, from presenter.loadExpect. Both
 * paths end in showMessage, which fills the editor and records originalText as the unchanged
 * baseline. Save and exit both compare the editor against that baseline: unchanged text just
 * finishes, while changed text is saved or triggers a prompt before leaving. While the loading or
 * failure view is showing, save does nothing and back finishes directly.
 */
package com.zalnotia.meeu.group.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.profile.edit.ExpectCloseClickListener;
import app.profile.edit.ExpectDelayTask;
import app.profile.edit.ExpectLayoutChangeListener;
import app.profile.edit.ExpectPresenter;
import app.profile.edit.ExpectSaveClickListener;
import app.profile.edit.ExpectView;
import app.profile.edit.ExpectWordCountWatcher;
import app.ui.widget.MessageDialog;
import app.util.KeyboardUtils;

/**
 * 期望编辑页面
 */
public class ExpectActivity extends BaseMvpActivity<ExpectPresenter> implements ExpectView {


    public final int maxLength = 600;

    public View backButton;
    public View saveButton;
    public TextView countText;

    public EditText contentEdit;

    public String originalText = "";

    public static void start(Context context, String source, String expectText) {
        Intent intent = new Intent(context, ExpectActivity.class);
        intent.putExtra("data", expectText);
        context.startActivity(intent);
        // Logged after the launch request with the caller-supplied source; no result is expected
        // back from this screen.
        AnalyticsTracker.trackNPerfectExpectation(source);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_expectation;
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new ExpectWordCountWatcher(this));
        findViewById(R.id.root_layout).addOnLayoutChangeListener(new ExpectLayoutChangeListener(this));
    }

    @Override
    public void initListeners() {
        String expect = getIntent().getStringExtra("data");
        // Null means the caller passed no text, so the presenter loads it; onRetry repeats the
        // same load after a failure.
        if (expect == null) {
            presenter.loadExpect();
        } else {
            showMessage(expect);
        }
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.back_button);
        saveButton = findViewById(R.id.save_button);

        contentEdit = findViewById(R.id.content_edit);
        countText = findViewById(R.id.count_text);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == backButton) {
            KeyboardUtils.hideKeyboard(view);
            onBackPressed();
        } else if (view == saveButton) {
            KeyboardUtils.hideKeyboard(view);
            // Ignores save while content is loading or has failed, but records the click before
            // the early return, so each click is still tracked exactly once.
            if (isContentLoadingShown() || isFailViewShown()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            String content = contentEdit.getText().toString();
            // Example: baseline "abc" with editor "abc" finishes with
            // trackPerfectExpectation(false); editor "abcd" is saved; 601 characters shows the
            // over-limit toast and the screen stays open.
            if (!content.equals(originalText)) {
                if (content.length() > maxLength) {
                    showToast(R.string.word_count_over_limit);
                } else {
                    AnalyticsTracker.trackPerfectExpectation(true);
                    presenter.saveExpect(content);
                }
            } else {
                AnalyticsTracker.trackPerfectExpectation(false);
                finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showMessage(String message) {
        if (message == null) {
            // Normalised to empty so that an empty editor compares equal to the baseline and is
            // not treated as an edit.
            message = "";
        }
        originalText = message;
        contentEdit.setText(originalText);
        contentEdit.setSelection(contentEdit.getText().length());
        contentEdit.post(new ExpectDelayTask(this));
    }

    @Override
    public void onBackPressed() {
        // Returns without finishing when the base class has back presses disabled.
        if (!isBackPressEnabled()) {
            return;
        }

        if (isContentLoadingShown() || isFailViewShown()) {
            finish();
            return;
        }

        confirmExit();
    }

    @Override
    public void onRetry() {
        presenter.loadExpect();
    }

    @Override
    public ExpectPresenter createPresenter() {
        return new ExpectPresenter(this);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.fail_parent);
    }

    public final void confirmExit() {
        String content = contentEdit.getText().toString();
        if (!content.equals(originalText)) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageRes(R.string.exit_without_save_tips);
            dialog.setPositiveListener(new ExpectCloseClickListener(this));
            // The listener receives the text captured when the dialog is built, not whatever the
            // editor holds later.
            dialog.setNegativeListener(new ExpectSaveClickListener(ExpectActivity.this, content));
            dialog.show();
        } else {
            finish();
        }
    }


}
