/*
 * Edits the user's self-description text, up to 600 characters. initData either shows the text
 * passed in the "data" extra or asks SelfDescribePresenter to fetch it; either way showDescription
 * records it as initialText. Confirm compares the edited text with initialText and finishes,
 * rejects it as too long, or saves it through the presenter. Back goes through confirmExit, which
 * asks before leaving with changed text unless loading or the fail view is showing.
 */
package com.zalnotia.meeu.group.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;

import app.analytics.AnalyticsTracker;
import app.profile.edit.SelfDescribeBackListener;
import app.profile.edit.SelfDescribeClickListener;
import app.profile.edit.SelfDescribeLayoutListener;
import app.profile.edit.SelfDescribeLoadTask;
import app.profile.edit.SelfDescribePresenter;
import app.profile.edit.SelfDescribeTextWatcher;
import app.profile.edit.SelfDescribeView;
import app.ui.mvp.BasePresenter;
import app.ui.widget.MessageDialog;
import app.util.KeyboardUtils;

public class SelfDescribeActivity
        extends BaseMvpActivity<SelfDescribePresenter>
        implements SelfDescribeView {

    /**
     * Checked only when confirming; typing past it is not blocked here.
     */
    public final int maxLength = 600;

    public EditText editText;
    public TextView countText;

    public View backView;
    public View confirmView;

    /**
     * Baseline for change detection in onClick and confirmExit; replaced on each showDescription.
     */
    public String initialText = "";

    /**
     * Static accessors let the text watcher, layout listener and dialog listeners reach this
     * instance's views and presenter.
     */
    public static TextView getCountText(SelfDescribeActivity activity) {
        return activity.countText;
    }

    public static EditText getEditText(SelfDescribeActivity activity) {
        return activity.editText;
    }

    public static BaseActivity getHostActivity(SelfDescribeActivity activity) {
        return activity.activity;
    }

    public static BaseActivity getContextActivity(SelfDescribeActivity activity) {
        return activity.activity;
    }

    public static BasePresenter getPresenter(SelfDescribeActivity activity) {
        return activity.presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_self_describe;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back_view);
        confirmView = findViewById(R.id.confirm_view);

        editText = findViewById(R.id.edit_text);
        countText = findViewById(R.id.count_text);
    }

    @Override
    public void onRetry() {
        presenter.fetchDescription();
    }

    @Override
    public void initData() {
        String data = getIntent().getStringExtra("data");
        // A missing extra triggers a fetch; a passed string, even an empty one, is shown without
        // fetching.
        if (data == null) {
            presenter.fetchDescription();
        } else {
            showDescription(data);
        }
    }

    @Override
    public void initViews() {
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        editText.addTextChangedListener(new SelfDescribeTextWatcher(this));
        findViewById(R.id.activity_root).addOnLayoutChangeListener(new SelfDescribeLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            KeyboardUtils.hideKeyboard(v);
            onBackPressed();
        } else if (v == confirmView) {
            KeyboardUtils.hideKeyboard(v);
            // Ignored while content is loading or the fail view is shown.
            if (isContentLoadingShown() || isFailViewShown()) {
                return;
            }

            String newValue = editText.getText().toString();
            // The comparison is exact, so any added or removed character counts as a change.
            // Unchanged text is tracked as false, and the screen finishes without saving.
            if (!newValue.equals(initialText)) {
                // For example, 601 characters shows the limit toast and keeps the screen open.
                if (newValue.length() > maxLength) {
                    showToast(R.string.s_self_description_limit);
                } else {
                    AnalyticsTracker.trackPerfectWhoami(true);
                    presenter.saveDescription(newValue);
                }
            } else {
                AnalyticsTracker.trackPerfectWhoami(false);
                finish();
            }
        }
    }

    @Override
    public View getParentView() {
        return findViewById(R.id.edit_layout);
    }

    public static void start(Context context, String fromSource, String data) {
        Intent intent = new Intent(context, SelfDescribeActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);

        // fromSource is used only for tracking, after the activity is started.
        AnalyticsTracker.trackNPerfectWhoami(fromSource);
    }

    @Override
    public SelfDescribePresenter createPresenter() {
        return new SelfDescribePresenter(this);
    }

    @Override
    public void showDescription(String description) {
        // Null becomes "", so initialText is never null for the equals checks.
        final String newValue = description == null ? "" : description;
        initialText = newValue;
        editText.setText(newValue);
        // Puts the cursor after the loaded text.
        editText.setSelection(editText.getText().length());
        // SelfDescribeLoadTask is queued on the edit text's message queue rather than run at once.
        editText.post(new SelfDescribeLoadTask(this));
    }

    public final void confirmExit() {
        String newValue = editText.getText().toString();
        // Changed text opens a dialog; the negative listener receives the current text.
        if (!newValue.equals(initialText)) { // 退出时如果有输入，提示保存
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setMessageRes(R.string.is_w_confirm_return);
            messageDialog.setPositiveListener(new SelfDescribeBackListener(this));
            messageDialog.setNegativeListener(new SelfDescribeClickListener(this, newValue));
            messageDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While isBackPressEnabled is false, back does nothing at all.
        if (!isBackPressEnabled()) {
            return;
        }

        // While loading or failed, the unsaved-changes check is skipped and the screen finishes.
        if (isContentLoadingShown() || isFailViewShown()) {
            finish();
        } else {
            confirmExit();
        }
    }
}
