/*
 * Lets the user edit partner requirements: age, height, education, annual income, permanent area
 * and hometown area. Starting values come either from the Intent extra "data" written by start or
 * from the presenter. onBasicRequirementLoaded keeps that object as basicRequirement and copies
 * its fields into request. Picker dialogs, location screen results and the area helpers then
 * change only request and the labels, and hasChanges compares the two field by field. Saving sends
 * request through the presenter when something changed; otherwise it posts Payload(12) on the
 * EventBus and closes the screen.
 */
package com.zalnotia.meeu.group.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.entity.AnnualIncome;
import com.zalnotia.meeu.entity.SchoolRecordRange;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.zalnotia.meeu.network.bean.dating.AddUserBasicRequirementReq;
import com.zalnotia.meeu.network.bean.dating.GetUserBasicRequirementRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.mvp.BasePresenter;
import app.ui.widget.MessageDialog;
import app.dao.relation.AreaDatabase;
import app.dataoption.listener.SchoolRangePickerDialog;
import app.dataoption.listener.AgePickerDialog;
import app.dataoption.listener.AnnualIncomeDialog;
import app.dataoption.listener.HeightPickerDialog2;
import app.profile.edit.BasicAgeRangeListener;
import app.profile.edit.BasicHeightRangeListener;
import app.profile.edit.BasicSchoolRecordRangeListener;
import app.profile.edit.BasicAnnualIncomeListener;
import app.profile.edit.BasicRequirementsSubmitListener;
import app.profile.edit.BasicRequirementsBackListener;
import app.profile.edit.BasicRequirementCallback;
import app.profile.edit.BasicRequirementPresenter;
import app.analytics.AnalyticsTracker;
import app.event.Payload;
import app.util.LanguageUtil;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class BasicRequirementsModifyActivity extends BaseMvpActivity<BasicRequirementPresenter> implements BasicRequirementCallback {
    public TextView ageText;
    public TextView heightText;
    public TextView schoolText;
    public TextView incomeText;
    public TextView permanentAreaText;
    public TextView hometownAreaText;
    public View saveButton, backButton;
    /**
     * Text of each area label as last shown, refreshed whenever that area is set and handed to
     * SelectLocationActivity.start.
     */
    public String permanentAreaLabel, hometownAreaLabel;
    public boolean selectingPermanent;

    public AgePickerDialog ageDialog;
    public HeightPickerDialog2 heightDialog;
    public SchoolRangePickerDialog schoolDialog;
    public AnnualIncomeDialog incomeDialog;
    /**
     * Edited copy that the pickers and area results write into and that save sends; its fields
     * stay at their defaults until a requirement is loaded.
     */
    public AddUserBasicRequirementReq request = new AddUserBasicRequirementReq();
    /**
     * Values as loaded, used as the baseline for hasChanges and as the pickers' initial values;
     * null until onBasicRequirementLoaded runs.
     */
    public GetUserBasicRequirementRes.DataBean basicRequirement;
    public AreaDatabase areaProvider;

    /**
     * Static helpers that return a field or forward to an instance method, taking the activity as
     * their first argument.
     */
    public static AddUserBasicRequirementReq requestOf(BasicRequirementsModifyActivity activity) {
        return activity.request;
    }

    public static BasePresenter presenterOf(BasicRequirementsModifyActivity activity) {
        return activity.presenter;
    }

    public static TextView schoolTextOf(BasicRequirementsModifyActivity activity) {
        return activity.schoolText;
    }

    public static TextView incomeTextOf(BasicRequirementsModifyActivity activity) {
        return activity.incomeText;
    }

    public static void applyAgeText(BasicRequirementsModifyActivity activity, int ageStart, int ageEnd) {
        activity.updateAgeText(ageStart, ageEnd);
    }

    public static void applyHeightText(BasicRequirementsModifyActivity activity, int heightStart, int heightEnd) {
        activity.updateHeightText(heightStart, heightEnd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_basic_requirements;
    }

    @Override
    public void initViews() {
        // Every control routes to onClick, and these fields come from findViews, so findViews must
        // already have run.
        backButton.setOnClickListener(this);
        ageText.setOnClickListener(this);
        heightText.setOnClickListener(this);
        schoolText.setOnClickListener(this);
        incomeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        permanentAreaText.setOnClickListener(this);
        hometownAreaText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The area lookups used by updatePermanentArea and updateHometownArea must exist before
        // onBasicRequirementLoaded is called a few lines below.
        areaProvider = AreaDatabase.getInstance(activity);
        Intent intent = getIntent();
        GetUserBasicRequirementRes.DataBean data = (GetUserBasicRequirementRes.DataBean)
                intent.getSerializableExtra("data");
        // Without a passed requirement, the presenter fetches it; otherwise the passed object is
        // applied directly and nothing is requested.
        if (data == null) {
            presenter.loadBasicRequirement();
        } else {
            onBasicRequirementLoaded(data);
        }
    }

    @Override
    public void findViews() {
        backButton = findViewById(R.id.back_button);
        saveButton = findViewById(R.id.save_button);
        ageText = findViewById(R.id.age_text);
        heightText = findViewById(R.id.height_text);
        schoolText = findViewById(R.id.school_text);
        incomeText = findViewById(R.id.income_text);
        permanentAreaText = findViewById(R.id.location_permanent_text);
        hometownAreaText = findViewById(R.id.location_hometown_text);
    }

    @Override
    public void onRetry() {
        // Retry reloads from the presenter, even when the screen was opened with data.
        presenter.loadBasicRequirement();
    }

    @Override
    public BasicRequirementPresenter createPresenter() {
        return new BasicRequirementPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // A loading or failed screen has no form to compare, so it closes without the exit prompt.
        if (!isBackPressEnabled()) {
            return;
        }
        if (isContentLoadingShown() || isFailViewShown()) {
            finish();
            return;
        }
        confirmExit();
    }

    public final void confirmExit() {
        // Only an edited form shows the exit dialog; its positive and negative buttons go to the
        // back and submit listeners.
        if (hasChanges()) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setMessageRes(R.string.br_exit_message);
            messageDialog.setPositiveListener(new BasicRequirementsBackListener(this));
            messageDialog.setNegativeListener(new BasicRequirementsSubmitListener(this));
            messageDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Does nothing while loading or failed. With changes, it records the shown texts for analytics
     * and hands request to the presenter. replaceAll and replace give the same result here because
     * a slash is not a regex metacharacter; both swap every slash for a full-width comma.
     */
    private void save() {
        if (isContentLoadingShown() || isFailViewShown()) {
            return;
        }
        if (hasChanges()) {
            AnalyticsTracker.trackBasicDemand(ageText.getText().toString(),
                    heightText.getText().toString(),
                    schoolText.getText().toString(),
                    incomeText.getText().toString(),
                    permanentAreaText.getText().toString().replaceAll("/", "，"),
                    hometownAreaText.getText().toString().replace("/", "，"));
            presenter.saveBasicRequirement(request);
        } else {
            EventBus.getDefault().post(new Payload(12));
            finish();
        }
    }

    /**
     * Returns false when either side is null, so before anything loads the form counts as
     * unchanged. Objects.equals treats two nulls as equal. The country ids are compared too,
     * though this screen never changes them.
     */
    public final boolean hasChanges() {
        return request != null && basicRequirement != null &&
                (!Objects.equals(request.ageStart, basicRequirement.ageStart)
                        || !Objects.equals(request.ageEnd, basicRequirement.ageEnd)
                        || !Objects.equals(request.heightStart, basicRequirement.heightStart)
                        || !Objects.equals(request.heightEnd, basicRequirement.heightEnd)
                        || !Objects.equals(request.schoolRecord, basicRequirement.schoolRecord)
                        || !Objects.equals(request.annualIncome, basicRequirement.annualIncome)
                        || !Objects.equals(request.permanentCountryId, basicRequirement.permanentCountryId)
                        || !Objects.equals(request.permanentProvinceId, basicRequirement.permanentProvinceId)
                        || !Objects.equals(request.permanentCityId, basicRequirement.permanentCityId)
                        || !Objects.equals(request.permanentDistrictId, basicRequirement.permanentDistrictId)
                        || !Objects.equals(request.hometownCountryId, basicRequirement.hometownCountryId)
                        || !Objects.equals(request.hometownProvinceId, basicRequirement.hometownProvinceId)
                        || !Objects.equals(request.hometownCityId, basicRequirement.hometownCityId));
    }

    /**
     * Each control maps to one action. The location screens are opened with 4097 and 4098, the
     * codes onActivityResult tests to tell the permanent area from the hometown. The click is
     * reported to the tracking helper after every branch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == saveButton) {
            save();
        } else if (v == ageText) {
            showAgeDialog();
        } else if (v == heightText) {
            showHeightDialog();
        } else if (v == schoolText) {
            showSchoolDialog();
        } else if (v == incomeText) {
            showIncomeDialog();
        } else if (v == permanentAreaText) {
            selectingPermanent = true;
            SelectLocationActivity.start(activity, 257, 4097, permanentAreaLabel);
        } else if (v == hometownAreaText) {
            selectingPermanent = false;
            SelectLocationActivity.start(activity, 257, 4098, hometownAreaLabel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.root);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result with a non-null Intent replaces the selection.
        // Label parts are joined with slashes and stop at the first missing level: a province plus
        // a city with id 0 gives just the province name, and any district is then skipped.
        if (4097 == requestCode) {
            if (data == null) {
                return;
            }
            GetAreaRes.DataBean province = (GetAreaRes.DataBean)
                    data.getSerializableExtra("ExtraAreaProvince");
            GetAreaRes.DataBean city = (GetAreaRes.DataBean)
                    data.getSerializableExtra("ExtraAreaCity");
            GetAreaRes.DataBean district = (GetAreaRes.DataBean)
                    data.getSerializableExtra("ExtraAreaDistricts");
            int lang = LanguageUtil.getLanguage();
            StringBuilder builder = new StringBuilder();
            if (province != null) {
                builder.append(province.getNameByLang(lang));
                if (city != null && city.id != 0) {
                    builder.append("/");
                    builder.append(city.getNameByLang(lang));
                    if (district != null && district.id != 0) {
                        builder.append("/");
                        builder.append(district.getNameByLang(lang));
                    }
                }
            }
            permanentAreaText.setText(builder.toString());
            // Keeping the label in step with the view lets the next location screen start from it.
            permanentAreaLabel = permanentAreaText.getText().toString();
            // A null level is stored as 0; the country id keeps its loaded value.
            request.permanentProvinceId = province == null ? 0 : province.id;
            request.permanentCityId = city == null ? 0 : city.id;
            request.permanentDistrictId = district == null ? 0 : district.id;
        } else if (4098 == requestCode) {
            if (data == null) {
                return;
            }
            // Same handling as the permanent branch, with only province and city.
            GetAreaRes.DataBean province = (GetAreaRes.DataBean)
                    data.getSerializableExtra("ExtraAreaProvince");
            GetAreaRes.DataBean city = (GetAreaRes.DataBean)
                    data.getSerializableExtra("ExtraAreaCity");
            int lang = LanguageUtil.getLanguage();
            StringBuilder builder = new StringBuilder();
            if (province != null) {
                builder.append(province.getNameByLang(lang));
                if (city != null && city.id != 0) {
                    builder.append("/");
                    builder.append(city.getNameByLang(lang));
                }
            }
            hometownAreaText.setText(builder.toString());
            hometownAreaLabel = hometownAreaText.getText().toString();
            request.hometownProvinceId = province == null ? 0 : province.id;
            request.hometownCityId = city == null ? 0 : city.id;
        }
    }

    public final void showAgeDialog() {
        if (ageDialog == null) {
            // Built on the first tap with the loaded range, or with zeros if nothing has loaded
            // yet, and reused on later taps. The isShowing check keeps repeated taps from
            // reopening it.
            int ageStart = basicRequirement == null ? 0 : basicRequirement.ageStart;
            int ageEnd = basicRequirement == null ? 0 : basicRequirement.ageEnd;
            ageDialog = new AgePickerDialog(this, new BasicAgeRangeListener(this), ageStart, ageEnd);
        }
        if (!ageDialog.isShowing()) {
            ageDialog.show();
        }
    }

    public final void showHeightDialog() {
        if (heightDialog == null) {
            int heightStart = basicRequirement == null ? 0 : basicRequirement.heightStart;
            int heightEnd = basicRequirement == null ? 0 : basicRequirement.heightEnd;
            heightDialog = new HeightPickerDialog2(this, new BasicHeightRangeListener(this), heightStart, heightEnd);
        }
        if (!heightDialog.isShowing()) {
            heightDialog.show();
        }
    }

    public final void showSchoolDialog() {
        if (schoolDialog == null) {
            // Gets null before loading. After loading, it wraps schoolRecord even when that value
            // is null; the income dialog instead falls back to null when annualIncome is null.
            SchoolRecordRange schoolRecord =  basicRequirement == null ? null
                    : new SchoolRecordRange(basicRequirement.schoolRecord, null);
            schoolDialog = new SchoolRangePickerDialog(this, new BasicSchoolRecordRangeListener(this), schoolRecord);
        }
        if (!schoolDialog.isShowing()) {
            schoolDialog.show();
        }
    }

    public final void showIncomeDialog() {
        if (incomeDialog == null) {
            AnnualIncome annualIncome = basicRequirement == null || basicRequirement.annualIncome == null ? null :
                    new AnnualIncome(basicRequirement.annualIncome, null);
            incomeDialog = new AnnualIncomeDialog(this, new BasicAnnualIncomeListener(this), annualIncome, true);
        }
        if (!incomeDialog.isShowing()) {
            incomeDialog.show();
        }
    }

    /**
     * Resets only the ids; callers set the label themselves.
     */
    public final void clearPermanentArea() {
        request.permanentProvinceId = 0;
        request.permanentCityId = 0;
        request.permanentDistrictId = 0;
    }

    public final void clearHometownArea() {
        request.hometownProvinceId = 0;
        request.hometownCityId = 0;
    }

    @Override
    public void onBasicRequirementLoaded(GetUserBasicRequirementRes.DataBean response) {
        try {
            // basicRequirement and response are the same object, so the under-18 clamp below also
            // changes the baseline that hasChanges compares against. A loaded ageStart of 16
            // becomes 18 on both sides and counts as unchanged. Zero means no limit and is left
            // alone.
            basicRequirement = response;
            if (response.ageStart > 0 && response.ageStart < 18) {
                response.ageStart = 18;
            }
            if (response.ageEnd > 0 && response.ageEnd < 18) {
                response.ageEnd = 18;
            }
            // request is filled before any text is set, so if a lookup below throws, request
            // already holds the loaded values.
            request.ageStart = response.ageStart;
            request.ageEnd = response.ageEnd;
            request.heightStart = response.heightStart;
            request.heightEnd = response.heightEnd;
            request.schoolRecord = response.schoolRecord;
            request.annualIncome = response.annualIncome;
            request.permanentCountryId = response.permanentCountryId;
            request.permanentProvinceId = response.permanentProvinceId;
            request.permanentCityId = response.permanentCityId;
            request.permanentDistrictId = response.permanentDistrictId;
            request.hometownCountryId = response.hometownCountryId;
            request.hometownProvinceId = response.hometownProvinceId;
            request.hometownCityId = response.hometownCityId;


            updateAgeText(response.ageStart, response.ageEnd);
            updateHeightText(response.heightStart, response.heightEnd);
            SchoolRecordRange schoolRange = SchoolRecordRange.getInstance(this, response.schoolRecord);
            schoolText.setText(schoolRange.text);

            AnnualIncome annualIncome = AnnualIncome.getInstance(this, response.annualIncome, true);
            incomeText.setText(annualIncome.text);

            // The area helpers read areaProvider, which initData creates before it can call this
            // method.
            updatePermanentArea(response.permanentCountryId, response.permanentProvinceId,
                    response.permanentCityId, response.permanentDistrictId);
            updateHometownArea(response.hometownCountryId, response.hometownProvinceId,
                    response.hometownCityId);
        } catch (Exception e) {
            // Any exception, including a null response, switches to the default fail view; fields
            // already assigned keep their values.
            showDefaultFailView();
        }
    }

    /**
     * A zero start means no limit and wins over any end. (0, 180) shows unlimited, (160, 0) the
     * more-than text with 160, (170, 170) the single-value text, and (160, 180) the range text.
     */
    public final void updateHeightText(int heightStart, int heightEnd) {
        if (heightStart == 0) {
            heightText.setText(R.string.unlimited);
        } else if (heightEnd == 0) {
            heightText.setText(String.format(getString(R.string.height_more_than), heightStart));
        } else if (heightStart == heightEnd) {
            heightText.setText(String.format(getString(R.string.height_range_one), heightStart));
        } else {
            heightText.setText(String.format(getString(R.string.height_range_both),
                    heightStart, heightEnd));
        }
    }

    /**
     * Uses the same four cases as updateHeightText, applied to ages.
     */
    public final void updateAgeText(int ageStart, int ageEnd) {
        if (ageStart == 0) {
            ageText.setText(R.string.unlimited);
        } else if (ageEnd == 0) {
            ageText.setText(String.format(getString(R.string.age_more_than), ageStart));
        } else if (ageStart == ageEnd) {
            ageText.setText(String.format(getString(R.string.age_range_one), ageStart));
        } else {
            ageText.setText(String.format(getString(R.string.age_range_both), ageStart, ageEnd));
        }
    }

    /**
     * An unset province, or one the lookup cannot find, shows the fixed no-limit label and zeroes
     * all three permanent ids, so request matches the label. Otherwise the city and district are
     * appended only when their lookups return an entry; unlike onActivityResult, an id of 0 is not
     * tested here. The stored label is refreshed from the view in every case.
     */
    public final void updatePermanentArea(Integer countryId, Integer provinceId,
                                     Integer cityId, Integer districtId) {
        if (provinceId == null || provinceId == 0) {
            permanentAreaText.setText("不限");
            clearPermanentArea();
        } else {
            GetAreaRes.DataBean province = areaProvider.getAreaById(provinceId);
            GetAreaRes.DataBean city = areaProvider.getAreaById(cityId);
            GetAreaRes.DataBean district = areaProvider.getAreaById(districtId);
            if (province == null) {
                permanentAreaText.setText("不限");
                clearPermanentArea();
            } else {
                int lang = LanguageUtil.getLanguage();
                String text = province.getNameByLang(lang);
                StringBuilder builder = new StringBuilder(text);
                if (city != null) { // province and city are selected
                    builder.append("/");
                    builder.append(city.getNameByLang(lang));
                    if (district != null) {
                        builder.append("/");
                        builder.append(district.getNameByLang(lang));
                    }
                }
                permanentAreaText.setText(builder.toString());
            }
        }
        permanentAreaLabel = permanentAreaText.getText().toString();
    }

    /**
     * Two-level version of updatePermanentArea, for province and city only.
     */
    public final void updateHometownArea(Integer countryId, Integer provinceId, Integer cityId) {
        if (provinceId == null || provinceId == 0) {
            hometownAreaText.setText("不限");
            clearHometownArea();
        } else {
            GetAreaRes.DataBean province = areaProvider.getAreaById(provinceId);
            GetAreaRes.DataBean city = areaProvider.getAreaById(cityId);
            if (province == null) {
                hometownAreaText.setText("不限");
                clearHometownArea();
            } else {
                int lang = LanguageUtil.getLanguage();
                String text = province.getNameByLang(lang);
                StringBuilder builder = new StringBuilder(text);
                if (city != null) {
                    builder.append("/");
                    builder.append(city.getNameByLang(lang));
                }
                hometownAreaText.setText(builder.toString());
            }
        }
        hometownAreaLabel = hometownAreaText.getText().toString();
    }

    /**
     * Passing null data makes initData load the requirement from the presenter instead.
     */
    public static void start(Context context, GetUserBasicRequirementRes.DataBean data) {
        Intent intent = new Intent(context, BasicRequirementsModifyActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
}
