/*
 * Creates or edits one experience entry (type, description, place and time) and submits it through
 * ExperiencePresenter. startForEpType opens the screen for a result with a chosen experience type
 * and no Experience, so initListeners builds a fresh Experience from that type. start opens the
 * screen on an existing Experience instead. Place selection is handed to LargeAreaActivity and
 * comes back as an ACTION_AREA_SELECTED local broadcast to experienceReceiver, which is registered
 * in initViews and unregistered in onDestroy. Time comes from a date picker dialog, and the two
 * refresh methods restyle the place and time labels from the Experience model.
 */
package com.zalnotia.meeu.group.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.dataoption.LargeAreaActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetExperienceRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.constant.AppBroadcastActions;
import app.profile.edit.BirthdayPickerDialog;
import app.profile.edit.CountrySelectReceiver;
import app.profile.edit.EggInfoContract;
import app.profile.edit.ExperienceDatePickListener;
import app.profile.edit.ExperiencePresenter;
import app.profile.edit.SaveExperienceClickListener;
import app.profile.edit.ExperienceEditLayoutListener;
import app.profile.edit.KeyboardTouchListener;
import app.profile.edit.WordLimitWatcher;
import app.ui.widget.MessageDialog;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 经历编辑页面
 */
public class ExperienceEditActivity extends BaseMvpActivity<ExperiencePresenter>
        implements EggInfoContract {


    public final int maxLength = 600;

    public View rootLayout;
    public View backButton;
    public TextView titleText;
    public TextView saveButton;

    public View typeRow;
    public TextView epTypeText;
    public EditText descriptionEdit;
    public TextView countText;

    public View bottomContainer;
    public TextView whereText;
    public TextView timeText;
    public View hiddenRow;
    public View deleteButton;

    public Experience experience;

    /**
     * Holds one of the labels written under "Access" by the start methods; it is passed to
     * analytics on save.
     */
    public String accessSource;

    public static void startForEpType(Activity activity, GetExperienceRes.DataBean epType, int requestCode) {
        Intent intent = new Intent(activity, ExperienceEditActivity.class);
        intent.putExtra("Access", "经历类型选择页");
        intent.putExtra("EpType", epType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, Experience experience) {
        Intent intent = new Intent(activity, ExperienceEditActivity.class);
        // The label depends only on whether the launching activity is UserHomePageActivity; any
        // other caller gets the third label.
        if (activity instanceof UserHomePageActivity) {
            intent.putExtra("Access", "个人主页");
        } else {
            intent.putExtra("Access", "我的经历页");
        }
        intent.putExtra("Experience", experience);
        // Started without a request code, unlike startForEpType, so this path returns no result.
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experience_edit;
    }

    @Override
    public void initViews() {
        rootLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        typeRow.setOnClickListener(this);
        whereText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        descriptionEdit.addTextChangedListener(new WordLimitWatcher(this));
        descriptionEdit.setOnTouchListener(new KeyboardTouchListener(this));
        rootLayout.addOnLayoutChangeListener(new ExperienceEditLayoutListener(this));

        // experienceReceiver is a field initialiser, so it already exists when it is registered
        // here; this registration must pair with the unregister in onDestroy.
        toggleReceiver(true);
    }

    @Override
    public void initListeners() {
        accessSource = getIntent().getStringExtra("Access");

        experience = (Experience) getIntent().getSerializableExtra("Experience");
        // With no Experience extra, the "EpType" extra is required: if it is missing, dataBean is
        // null and the field reads below throw.
        if (experience == null) {
            experience = new Experience();
            GetExperienceRes.DataBean dataBean = (GetExperienceRes.DataBean) getIntent()
                    .getSerializableExtra("EpType");
            experience.epTypeId = dataBean.id;
            experience.epTypeName = dataBean.name;
            experience.epHint = dataBean.document;

            titleText.setText(R.string.add_experience);
            saveButton.setText(R.string.save);
            epTypeText.setText(experience.epTypeName);
            descriptionEdit.setHint(experience.epHint);

            // Edits the existing layout params object in place, adding a 20dp bottom margin where
            // the hidden row and delete button are removed.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                    bottomContainer.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(this, 20.0F);
            hiddenRow.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            // 尚未保存过的经历不显示删除
            if (experience.id == null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        bottomContainer.getLayoutParams();
                params.bottomMargin = DensityUtils.dp2px(this, 20.0F);
                hiddenRow.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
            // Both labels are restyled from the model, so a reopened entry shows its stored place
            // and time.
            epTypeText.setText(experience.epTypeName);
            descriptionEdit.setText(experience.describtion);
            // The EditText's own length() puts the cursor after the restored description.
            descriptionEdit.setSelection(descriptionEdit.length());
            refreshWhereLabel();
            refreshTimeLabel();
        }

    }

    @Override
    public void initData() {
        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        saveButton = findViewById(R.id.save_text);
        typeRow = findViewById(R.id.card_experience_layout);

        epTypeText = findViewById(R.id.type_name_text);
        descriptionEdit = findViewById(R.id.description_edit);
        countText = findViewById(R.id.count_text);

        bottomContainer = findViewById(R.id.bottom_container);
        whereText = findViewById(R.id.where_text);
        timeText = findViewById(R.id.time_text);
        hiddenRow = findViewById(R.id.hidden_layout);
        deleteButton = findViewById(R.id.del_button);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == rootLayout) {
            KeyboardUtils.hideKeyboard(view);
        } else if (view == backButton) {
            onBackPressed();
        } else if (view == saveButton) {
            // Save is ignored while loading or after a failure, and the click is still tracked
            // before returning.
            if (isContentLoadingShown() || isFailViewShown()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            KeyboardUtils.hideKeyboard(view);
            // The trimmed text is written to the model before validation, so it stays there even
            // when a toast rejects it. Example: "  hi  " becomes "hi" with length 2 and passes
            // both checks if a type id is set; text of only spaces trims to empty and shows the
            // empty-content toast.
            experience.describtion = descriptionEdit.getText().toString().trim();
            if (experience.epTypeId == null || StringUtils.isEmpty(experience.describtion)) {
                showToast(R.string.content_not_empty);
            } else if (experience.describtion.length() > maxLength) {
                showToast(R.string.word_count_over_limit);
            } else {
                // The boolean flags tell analytics whether a start time, a place and a description
                // are present; the last three arguments are passed as null.
                AnalyticsTracker.trackPerfectExperience(accessSource, experience.epTypeName,
                        experience.startTime != null, StringUtils.isNotEmpty(experience.getWhereText()),
                        StringUtils.isNotEmpty(experience.describtion), null, null, null);
                presenter.addExperience(experience);
            }
        } else if (view == whereText) {
            // Disabled before launching the area picker so that repeated taps cannot open it
            // twice; onResume re-enables it when this screen comes back.
            whereText.setClickable(false);
            LargeAreaActivity.start((Activity) activity);
        } else if (view == timeText) {
            showTimePicker();
        } else if (view == deleteButton) {
            showDeleteDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no area broadcast reaches this activity
        // after teardown.
        toggleReceiver(false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        whereText.setClickable(true);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.pick_parent);
    }

    @Override
    public ExperiencePresenter createPresenter() {
        return new ExperiencePresenter(this);
    }

    public final void refreshTimeLabel() {
        // An empty label gets the placeholder background, grey icon, fixed text colour and default
        // text; otherwise the label itself is shown in the filled style. Call this after changing
        // the model's times, because nothing here observes the model.
        String timeLabel = experience.getTimeText(this);
        if (StringUtils.isEmpty(timeLabel)) {
            timeText.setBackgroundResource(R.drawable.bg_text_select_empty);
            timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_grey, 0, 0, 0);
            timeText.setTextColor(0xFFaaaaba);
            timeText.setText(R.string.experience_time);
        } else {
            timeText.setBackgroundResource(R.drawable.bg_text_select_full);
            timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_white, 0, 0, 0);
            timeText.setTextColor(0xFFffffff);
            timeText.setText(timeLabel);
        }
    }

    public final void refreshWhereLabel() {
        // Uses the same two-state styling as refreshTimeLabel, driven by the model's place text.
        String whereLabel = experience.getWhereText();
        if (StringUtils.isEmpty(whereLabel)) {
            whereText.setBackgroundResource(R.drawable.bg_text_select_empty);
            whereText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_where_grey, 0, 0, 0);
            whereText.setTextColor(0xFFaaaaba);
            whereText.setText(R.string.experience_adress);
        } else {
            whereText.setBackgroundResource(R.drawable.bg_text_select_full);
            whereText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_where_white, 0, 0, 0);
            whereText.setTextColor(0xFFffffff);
            whereText.setText(whereLabel);
        }
    }

    public final void showDeleteDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.delete_experience_tips);
        // No action is attached to the positive button; the delete action is bound to the negative
        // button labelled with R.string.delete.
        dialog.setPositiveListener(null);
        dialog.setNegativeButton(R.string.delete, new SaveExperienceClickListener(this));
        dialog.show();
    }

    public final void showTimePicker() {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(this);
        // Seeds the picker with the model's current start and end times.
        dialog.setDates(experience.startTime, experience.endTime);
        dialog.setDateListener(new ExperienceDatePickListener(this));
        dialog.show();
    }

    public BroadcastReceiver experienceReceiver = new CountrySelectReceiver(this);

    public final void toggleReceiver(boolean enable) {
        if (enable) {
            IntentFilter filter = new IntentFilter();
            // Only area-selection broadcasts are received, and only through this app's local
            // broadcast manager.
            filter.addAction(AppBroadcastActions.ACTION_AREA_SELECTED);
            LocalBroadcastManager.getInstance(this).registerReceiver(experienceReceiver, filter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(experienceReceiver);
        }

    }

}
