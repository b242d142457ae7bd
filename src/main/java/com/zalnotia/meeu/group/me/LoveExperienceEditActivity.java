/*
 * Edits or creates one love experience and submits it through ExperiencePresenter. Launched with a
 * serialized Experience from start, or with only a type id and name from startTypeSelect, in which
 * case initData builds a blank Experience and hides the remove and delete views. Love types come
 * back from LoveTypeActivity under request code 100, and time, area and description are written
 * into the shared experience field before save sends it. Helper listeners receive this activity,
 * and a local broadcast receiver stays registered from initListeners until onDestroy.
 */
package com.zalnotia.meeu.group.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.dataoption.LargeAreaActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.constant.AppBroadcastActions;
import app.profile.edit.AreaSelectReceiver;
import app.profile.edit.BirthdayPickerDialog;
import app.profile.edit.DescriptionLengthWatcher;
import app.profile.edit.EggInfoContract;
import app.profile.edit.ExperiencePresenter;
import app.profile.edit.LoveDatePickedListener;
import app.profile.edit.LoveExperienceLayoutListener;
import app.profile.edit.LoveExperienceSaveListener;
import app.profile.edit.LoveTypeItemClickListener;
import app.ui.widget.MessageDialog;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import java.util.ArrayList;

/**
 * Editor for one love experience. Opened with an Experience to edit, or with only a type id and
 * name to create one, and submitted through ExperiencePresenter.
 */
public class LoveExperienceEditActivity extends BaseMvpActivity<ExperiencePresenter> implements EggInfoContract {

    /**
     * Upper bound on the trimmed description length checked on save; a 601-character text is
     * rejected with a toast, and 600 passes.
     */
    public final int maxLength = 600;

    public View rootLayout;
    public LinearLayout contentLayout;
    public View backButton;
    public TextView titleText;
    public TextView saveButton;
    public View loveTypeView;
    public TextView loveTypeText;
    public RecyclerView loveTypeList;
    public LoveTypeAdapter loveTypeAdapter;
    public View timeView;
    public TextView timeText;
    public View areaView;
    public TextView areaText;
    public View descriptionView;
    public TextView tipText;
    public EditText descriptionEdit;
    public View removeView;
    public View deleteView;

    /**
     * The single model object that every picker, listener and the save path writes into; initData
     * guarantees it is non-null afterwards.
     */
    public Experience experience;

    /**
     * Analytics label of the screen that opened this editor, passed through as the first argument
     * of trackPerfectExperience.
     */
    public String accessSource;

    @Override
    public int getLayoutId() {
        return R.layout.activity_love_experience_edit;
    }

    @Override
    public void initData() {
        // initData reads the views found in findViews, so it depends on findViews having run
        // first.
        accessSource = getIntent().getStringExtra("Access");
        experience = (Experience) getIntent().getSerializableExtra("Experience");
        if (experience != null) {
            // A passed Experience with no id has not been stored yet, so there is nothing to
            // remove or delete.
            if (experience.id == null) {
                removeView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }
            showLoveTypes(experience.getLoveTypeList());
            descriptionEdit.setText(experience.describtion);
            // Puts the cursor after the existing text so typing continues at the end.
            descriptionEdit.setSelection(descriptionEdit.getText().length());
            areaText.setText(experience.getWhereText());
            timeText.setText(experience.getTimeText(this));
        } else {
            // Create path: no Experience extra was given, so the type comes from the separate
            // EpTypeId and EpTypeName extras.
            experience = new Experience();
            experience.epTypeId = (Long)getIntent().getSerializableExtra("EpTypeId");
            experience.epTypeName = getIntent().getStringExtra("EpTypeName");
            removeView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        rootLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        loveTypeView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        descriptionEdit.addTextChangedListener(new DescriptionLengthWatcher(this));
        loveTypeAdapter.setOnItemClickListener(new LoveTypeItemClickListener(this));
        rootLayout.addOnLayoutChangeListener(new LoveExperienceLayoutListener(this));
        // Paired with registerReceiver(false) in onDestroy.
        registerReceiver(true);
    }

    @Override
    public void findViews() {
        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.back_view);
        titleText = (TextView) findViewById(R.id.title_text);
        saveButton = (TextView) findViewById(R.id.save_text);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        loveTypeView = findViewById(R.id.love_type_view);
        loveTypeText = (TextView) findViewById(R.id.love_type_text);
        loveTypeList = (RecyclerView) findViewById(R.id.selected_love_type_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // Items are laid out from the end of the horizontal list.
        layoutManager.setStackFromEnd(true);
        loveTypeList.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        // A transparent 14dp-wide drawable used as the divider, so it only adds horizontal spacing
        // between love type chips.
        int col = DensityUtils.dp2px(this, 14.0F);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setSize(col, 10);
        drawable.setColor(Color.TRANSPARENT);
        decoration.setDrawable(drawable);
        loveTypeList.addItemDecoration(decoration);
        loveTypeAdapter = new LoveTypeAdapter();
        loveTypeList.setAdapter(loveTypeAdapter);
        timeView = findViewById(R.id.time_view);
        timeText = (TextView) findViewById(R.id.time_text);
        areaView = findViewById(R.id.area_view);
        areaText = (TextView) findViewById(R.id.area_text);
        descriptionView = findViewById(R.id.where_text);
        descriptionEdit = (EditText) findViewById(R.id.description_edit);
        tipText = (TextView) findViewById(R.id.tip_text);
        removeView = findViewById(R.id.remove_view);
        deleteView = findViewById(R.id.delete_view);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.love_type_list);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == rootLayout)
            KeyboardUtils.hideKeyboard(v);
        else if (v == backButton)
            onBackPressed();
        else if (v == saveButton) {
            // Saving is ignored while loading or failure content is shown; the click is still
            // tracked before returning, because the early return skips the tracking call at the
            // end.
            if (isContentLoadingShown() || isFailViewShown()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            KeyboardUtils.hideKeyboard(v);
            // The trimmed text is stored before validation, so the length check below measures the
            // trimmed value.
            experience.describtion = descriptionEdit.getText().toString().trim();
            // Rejects a save with no love type, no start time, no country and an empty
            // description; any one of these is enough to proceed.
            if (experience.loveId == null && experience.startTime == null
                && experience.countryId == null && StringUtils.isEmpty(experience.describtion))
                showToast(R.string.write_some_content_first);
            else if (experience.describtion.length() > maxLength)
                showToast(R.string.max_input_char_reached);
            else {
                AnalyticsTracker.trackPerfectExperience(accessSource, experience.epTypeName, experience.startTime != null,
                    StringUtils.isNotEmpty(experience.getWhereText()), StringUtils.isNotEmpty(experience.describtion),
                    experience.loveId != null, null, null);
                presenter.addExperience(experience);
            }
        } else if (v == loveTypeView) {
            // Disabled so a second tap cannot open the picker twice; onResume re-enables it when
            // this screen returns.
            loveTypeView.setClickable(false);
            // Request code 100 must match the check in onActivityResult.
            LoveTypeActivity.start(activity, experience.getLoveTypeList(), 100);
        } else if (v == areaView) {
            areaView.setClickable(false);
            LargeAreaActivity.start(activity);
        } else if (v == timeView) {
            showTimePicker();
        } else if (v == descriptionView) {
            KeyboardUtils.hideKeyboard(descriptionEdit);
            // Hides the keyboard and clears any padding applied to the content layout.
            contentLayout.setPadding(0, 0, 0, 0);
        } else if (v == deleteView) {
            showDeleteDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Edit entry point; the Access label depends on whether the caller is UserHomePageActivity, so
     * analytics can tell the two sources apart.
     */
    public static void start(Activity activity, Experience experience) {
        Intent intent = new Intent(activity, LoveExperienceEditActivity.class);
        if (activity instanceof UserHomePageActivity)
            intent.putExtra("Access", "个人主页");
        else
            intent.putExtra("Access", "我的经历页");
        intent.putExtra("Experience", experience);
        activity.startActivity(intent);
    }

    @Override
    public ExperiencePresenter createPresenter() {
        return new ExperiencePresenter(this);
    }

    /**
     * Read-only row adapter that only shows each selected type's name; selection happens in
     * LoveTypeActivity.
     */
    private class LoveTypeAdapter extends BaseQuickAdapter<GetLoveTypeRes.DataBean, BaseViewHolder> {

        public LoveTypeAdapter() {
            super(R.layout.item_dating_experience_love_type);
        }

        @Override
        public void convert(BaseViewHolder helper, GetLoveTypeRes.DataBean item) {
            TextView nameText = helper.getView(R.id.name_text);
            nameText.setText(item.loveName);
        }
    }

    public final void showLoveTypes(ArrayList<GetLoveTypeRes.DataBean> loveTypes) {
        // Null leaves the current display unchanged, while an empty list switches the header back
        // to the prompt text.
        if (loveTypes == null)
            return;
        if (loveTypes.size() == 0) {
            loveTypeText.setText(R.string.which_love_type_do_you_belong_to);
            // The prompt uses 13dp drawable padding and the filled state uses 8dp.
            loveTypeText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 13.0F));
        } else {
            loveTypeText.setText(null);
            loveTypeText.setCompoundDrawablePadding(DensityUtils.dp2px(this, 8.0F));
        }
        loveTypeAdapter.setNewData(loveTypes);
        loveTypeAdapter.notifyDataSetChanged();
        // Returns the horizontal list to its first chip after new data.
        loveTypeList.scrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the love type picker started with code 100 is handled.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<GetLoveTypeRes.DataBean> loveTypes = (ArrayList<GetLoveTypeRes.DataBean>) data.getSerializableExtra("LoveTypes");
            // An empty or missing list keeps the previous selection rather than clearing it.
            if (loveTypes != null && loveTypes.size() > 0) {
                experience.setLoveTypeList(loveTypes);
                showLoveTypes(loveTypes);
            }
        }
    }

    public final void showDeleteDialog() {
        MessageDialog deleteDialog = new MessageDialog(this);
        deleteDialog.setMessageRes(R.string.delete_this_experience_confirmation);
        // The positive button gets no listener, and confirming the deletion is wired to the
        // negative button labelled sure.
        deleteDialog.setPositiveListener(null);
        deleteDialog.setNegativeButton(R.string.sure, new LoveExperienceSaveListener(this));
        deleteDialog.show();
    }

    public final void showTimePicker() {
        BirthdayPickerDialog pickerDialog = new BirthdayPickerDialog(this);
        // The picker is seeded with the current range, which may be null for a new experience, and
        // reports the chosen dates through LoveDatePickedListener.
        pickerDialog.setDates(experience.startTime, experience.endTime);
        pickerDialog.setDateListener(new LoveDatePickedListener(this));
        pickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        loveTypeView.setClickable(true);
        areaView.setClickable(true);
    }

    /**
     * Registers or unregisters refreshReceiver for ACTION_REFRESH with the app-local broadcast
     * manager, depending on the flag.
     */
    public final void registerReceiver(boolean register) {
        if (register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppBroadcastActions.ACTION_REFRESH);
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
        } else
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so the receiver cannot fire on a destroyed activity.
        registerReceiver(false);
        super.onDestroy();
    }

    /**
     * Create entry point: no Experience extra is added, which sends initData down its
     * new-experience branch, and the caller receives a result under its own request code.
     */
    public static void startTypeSelect(Activity activity, Long typeId, String typeName, int requestCode) {
        Intent intent = new Intent(activity, LoveExperienceEditActivity.class);
        intent.putExtra("Access", "经历类型选择页");
        intent.putExtra("EpTypeId", typeId);
        intent.putExtra("EpTypeName", typeName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Initialized during construction, so it already exists when initListeners registers it.
     */
    public BroadcastReceiver refreshReceiver = new AreaSelectReceiver(this);
}
