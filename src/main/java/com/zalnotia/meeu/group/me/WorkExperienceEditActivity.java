/*
 * Edits one experience record, creating a new one when no record arrives in the intent. initData
 * binds every view and must run before initViews and initListeners, because both use those fields.
 * initViews wires the click, text and layout listeners and registers the local receiver.
 * initListeners then fills the form from the intent. Industry and area picks come back as local
 * broadcasts handled by WorkExperienceResultReceiver. The company name comes back through request
 * code 100 and a type change through request code 200. On save, the form text is copied into
 * `experience`, checked, reported to analytics and passed to ExperiencePresenter.addExperience.
 */
package com.zalnotia.meeu.group.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.dataoption.ExperienceTypeActivity;
import com.zalnotia.meeu.group.dataoption.IndustryActivity;
import com.zalnotia.meeu.group.dataoption.LargeAreaActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.constant.AppBroadcastActions;
import app.profile.edit.BirthdayPickerDialog;
import app.profile.edit.EditActivityCloseListener;
import app.profile.edit.EggInfoContract;
import app.profile.edit.ExperiencePresenter;
import app.profile.edit.WorkExperienceDatePickListener;
import app.profile.edit.WorkExperienceLayoutListener;
import app.profile.edit.WorkExperienceResultReceiver;
import app.profile.edit.WorkExperienceTextWatcher;
import app.ui.widget.MessageDialog;
import app.util.KeyboardUtils;
import app.util.StringUtils;

/**
 * The presenter is built in createPresenter with this activity as its view, so server results for
 * addExperience come back through EggInfoContract.
 */
public class WorkExperienceEditActivity extends BaseMvpActivity<ExperiencePresenter> implements EggInfoContract {

    public View rootView;
    public View closeButton;
    public TextView titleText;
    public View backButton;
    public TextView saveButton;
    public LinearLayout contentLayout;
    // 行业领域
    public View industryRow;
    public TextView professionalText;
    // 公司名称
    public View companyNameRow;
    public TextView companyNameText;
    // 时间
    public View dateRangeRow;
    public TextView timeText;
    // 地区
    public View areaRow;
    public TextView whereText;
    // 工作内容
    public View descriptionRow;
    public EditText descriptionEdit;
    public TextView wordCountText;
    public View deleteHint;
    public View deleteRow;
    // 经历类型
    public View typeRow;


    /**
     * Caller label read from the "Access" extra; start and startForType set it according to the
     * calling screen, and it is passed to analytics on save.
     */
    public String accessSource;

    /**
     * Checked on save against the trimmed description, so 600 characters pass and 601 show a toast
     * instead of saving.
     */
    public final int maxDescriptionLength = 600;

    /**
     * The record being edited. Save overwrites only its description and company name from the
     * form; professionalId, startTime and countryId are read from it as they were set by the
     * pickers and receivers.
     */
    public Experience experience;

    @Override
    public void initListeners() {
        accessSource = getIntent().getStringExtra("Access");
        // 这里获取对象
        experience = (Experience) getIntent().getSerializableExtra("Experience");

        if (experience == null) {
            // 直接新建
            experience = new Experience();
            // EpTypeId is only put by startForType. When the activity comes through start the
            // extra is absent, the cast yields null, EPTYPE_WORK.equals(null) is false, and the
            // else branch runs.
            experience.epTypeId = (Long) getIntent().getSerializableExtra("EpTypeId");
            // The type was already chosen on the type page, so it is fixed: show the close button
            // and hide the type row.
            if (Experience.EPTYPE_WORK.equals(experience.epTypeId)) {
                experience.epTypeName = getIntent().getStringExtra("EpTypeName");
                closeButton.setVisibility(View.VISIBLE);
                typeRow.setVisibility(View.GONE);
            } else {
                // Defaults to the work type and keeps the type row visible so the user can switch.
                // The visible backButton then marks this mode for onActivityResult and
                // onBackPressed.
                experience.epTypeId = Experience.EPTYPE_WORK;
                experience.epTypeName = getString(R.string.work_experience);
                backButton.setVisibility(View.VISIBLE);
                typeRow.setVisibility(View.VISIBLE);
            }
            // A record that has not been saved yet cannot be deleted, so both delete views are
            // hidden.
            deleteHint.setVisibility(View.GONE);
            deleteRow.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            typeRow.setVisibility(View.GONE);
            // A passed-in record without an id has no server copy, so delete is hidden here as
            // well.
            if (experience.id == null) {
                deleteHint.setVisibility(View.GONE);
                deleteRow.setVisibility(View.GONE);
            }
            professionalText.setText(experience.professional);
            companyNameText.setText(experience.companyName);
            descriptionEdit.setText(experience.describtion);
            // Puts the cursor after the restored text rather than at position 0.
            descriptionEdit.setSelection(descriptionEdit.getText().length());
            whereText.setText(experience.getWhereText());
            timeText.setText(experience.getTimeText(this));
        }

    }

    @Override
    public void initViews() {
        rootView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        industryRow.setOnClickListener(this);
        companyNameRow.setOnClickListener(this);
        areaRow.setOnClickListener(this);
        dateRangeRow.setOnClickListener(this);
        descriptionRow.setOnClickListener(this);
        deleteRow.setOnClickListener(this);
        typeRow.setOnClickListener(this);
        descriptionEdit.addTextChangedListener(new WorkExperienceTextWatcher(this));
        rootView.addOnLayoutChangeListener(new WorkExperienceLayoutListener(this));
        // Paired with registerReceiver(false) in onDestroy; the receiver is registered once for
        // the whole life of the activity.
        registerReceiver(true);
    }

    @Override
    public void initData() {
        rootView = findViewById(R.id.root_layout);
        closeButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.save_btn);
        contentLayout = findViewById(R.id.layout_content);
        industryRow = findViewById(R.id.layout_industry);
        professionalText = findViewById(R.id.text_industry);
        companyNameRow = findViewById(R.id.layout_companyName);
        companyNameText = findViewById(R.id.text_companyName);
        dateRangeRow = findViewById(R.id.layout_time);
        timeText = findViewById(R.id.text_time);
        areaRow = findViewById(R.id.layout_area);
        whereText = findViewById(R.id.text_area);
        descriptionRow = findViewById(R.id.layout_description);
        descriptionEdit = findViewById(R.id.edit_description);
        wordCountText = findViewById(R.id.text_word_count);
        deleteHint = findViewById(R.id.layout_delete_header);
        deleteRow = findViewById(R.id.layout_delete);
        typeRow = findViewById(R.id.layout_select_experience_type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_experience_edit;
    }

    @Override
    public ExperiencePresenter createPresenter() {
        return new ExperiencePresenter(this);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.root_container);
    }

    /**
     * The positive button has no listener. The confirm action, EditActivityCloseListener, sits on
     * the negative button labelled sure_to_delete.
     */
    public final void showDeleteDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.delete_this_experience);
        messageDialog.setPositiveListener(null);
        messageDialog.setNegativeButton(R.string.sure_to_delete, new EditActivityCloseListener(this));
        messageDialog.show();
    }

    public final void showDateRangeDialog() {
        // Starts from the record's current start and end times, which are null for a new record.
        BirthdayPickerDialog datePickerDialog = new BirthdayPickerDialog(this);
        datePickerDialog.setDates(experience.startTime, experience.endTime);
        datePickerDialog.setDateListener(new WorkExperienceDatePickListener(this));
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the company name page opened from onClick. A cancelled result leaves the
        // shown name unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                String name = data.getStringExtra("CompanyName");
                companyNameText.setText(name);
                // Only in switchable-type mode. A blank name with every other field still empty
                // brings the type row back, while any non-blank name hides it, so the type locks
                // once data is entered.
                if (backButton.getVisibility() == View.VISIBLE) {
                    if (StringUtils.isBlank(name)) {
                        if (experience.professionalId == null && StringUtils.isBlank(descriptionEdit.getText().toString().trim()) && experience.startTime == null && experience.countryId == null) {
                            typeRow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        typeRow.setVisibility(View.GONE);
                    }
                }
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Pages opened in switchable-type mode slide out downward, matching the bottom_in entry
        // that start plays for new records.
        if (backButton.getVisibility() == View.VISIBLE) {
            finish();
            overridePendingTransition(0, R.anim.bottom_out);
        } else {
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == rootView) {
            KeyboardUtils.hideKeyboard(v);
        } else if (v == closeButton) {
            onBackPressed();
        } else if (v == backButton) {
            onBackPressed();
        } else if (v == saveButton) {

            // A save tap is ignored while loading or error views are up. The tracking call is
            // repeated here because the early return skips the one at the end.
            if (isContentLoadingShown() || isFailViewShown()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            KeyboardUtils.hideKeyboard(v);

            // Form text is copied into the record before validation, so the checks below see the
            // trimmed description.
            experience.describtion = descriptionEdit.getText().toString().trim();
            experience.companyName = companyNameText.getText().toString();

            // Refused only when all five fields are empty. For example, a record with just a start
            // time passes this check and goes on to the length check.
            if (experience.professionalId == null && StringUtils.isBlank(experience.companyName) && experience.startTime == null && experience.countryId == null && StringUtils.isBlank(experience.describtion)) {
                showToast(R.string.bad_complete_data);
            } else if (experience.describtion.length() > maxDescriptionLength) {
                showToast(R.string.max_experience_description_input_count);
            } else {
                // Sends booleans saying which fields are filled, plus the caller label and type
                // name; nothing is sent when validation fails.
                AnalyticsTracker.trackPerfectExperience(accessSource, experience.epTypeName,
                    experience.startTime != null, StringUtils.isNotBlank(experience.getWhereText()),
                    StringUtils.isNotBlank(experience.describtion), null, experience.professionalId != null,
                        StringUtils.isNotBlank(experience.companyName));
                presenter.addExperience(experience);
            }

        } else if (v == industryRow) {
            // Disabled so a double tap cannot open two pickers; onResume turns it back on when
            // this page returns to the front.
            industryRow.setClickable(false);
            IndustryActivity.start(activity);
        } else if (v == companyNameRow) {
            companyNameRow.setClickable(false);
            // The current name is passed in so the input page can prefill it, and the result comes
            // back as request 100.
            CompanyNameInputActivity.start(activity, companyNameText.getText().toString(), 100);
        } else if (v == areaRow) {
            areaRow.setClickable(false);
            LargeAreaActivity.start(activity);
        } else if (v == dateRangeRow) {
            showDateRangeDialog();
        } else if (v == descriptionRow) {
            KeyboardUtils.hideKeyboard(descriptionEdit);
            // Hides the keyboard and clears any padding on the content area.
            contentLayout.setPadding(0, 0, 0, 0);
        } else if (v == deleteRow) {
            showDeleteDialog();
        } else if (v == typeRow) {
            ExperienceTypeActivity.startForResult(activity, 200);
        }
        // Every branch except the blocked save reaches this single tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        registerReceiver(false);
        super.onDestroy();
    }

    /**
     * Created when the field is initialised, so it already exists when initViews registers it.
     */
    public BroadcastReceiver localReceiver = new WorkExperienceResultReceiver(this);

    /**
     * True registers for the industry-selected and area-selected actions; false unregisters the
     * same receiver instance.
     */
    public final void registerReceiver(boolean toplevel) {
        if (toplevel) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppBroadcastActions.ACTION_INDUSTRY_SELECTED);
            filter.addAction(AppBroadcastActions.ACTION_AREA_SELECTED);
            LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the three picker rows that onClick disabled before opening their pages.
        industryRow.setClickable(true);
        companyNameRow.setClickable(true);
        areaRow.setClickable(true);
    }

    /**
     * 启动工作经验编辑页
     */
    public static void start(Activity activity, Experience experience) {
        Intent intent = new Intent(activity, WorkExperienceEditActivity.class);
        // The Access label depends on the caller's class; any other caller gets the default label.
        if (activity instanceof UserHomePageActivity) {
            intent.putExtra("Access", "个人主页");
        } else if (activity instanceof MyExperiencesActivity) {
            intent.putExtra("Access", "我的经历页");
        } else {
            intent.putExtra("Access", "首页");
        }
        intent.putExtra("Experience", experience);
        activity.startActivity(intent);
        // Only new records get the slide-up entry animation; existing records open with the
        // default transition.
        if (experience == null) {
            activity.overridePendingTransition(R.anim.bottom_in, R.anim.hold);
        }
    }

    /**
     * 启动工作经验编辑页并指定经历类型
     */
    public static void startForType(Activity activity, Long epTypeId, String epTypeName, int requestCode) {
        Intent intent = new Intent(activity, WorkExperienceEditActivity.class);
        intent.putExtra("Access", "经历类型选择页");
        intent.putExtra("EpTypeId", epTypeId);
        intent.putExtra("EpTypeName", epTypeName);
        activity.startActivityForResult(intent, requestCode);
    }

}
