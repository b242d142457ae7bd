/*
 * Activity that loads the user's basic profile through UserBasePresenter, shows it, and lets the
 * user edit it before saving. Loaded data lands in userInfo via showUserBase. Edits collect in
 * editReq, a copy of userInfo built lazily by ensureEditReq, and hasChanges and reportChanges
 * compare the two. onClick routes taps to picker dialogs, a status request or other activities.
 * Picks come back through listener objects that receive this activity, and through
 * onActivityResult, where request codes 1001, 1002, 4097 and 4098 choose the branch.
 */
package com.zalnotia.meeu.group.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.entity.AnnualIncome;
import com.zalnotia.meeu.entity.School;
import com.zalnotia.meeu.entity.SchoolRecord;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.dataoption.IndustryActivity;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusReq;
import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.constant.AppBroadcastActions;
import app.config.AppConstants;
import app.config.ExperimentGroups;
import app.dataoption.listener.AnnualIncomeDialog;
import app.dataoption.listener.DatePickerDialog;
import app.dataoption.listener.HeightPickerDialog;
import app.dataoption.listener.SchoolPickerDialog;
import app.dataoption.listener.WeightPickerDialog;
import app.profile.edit.BirthDayPickListener;
import app.profile.edit.IndustryPickReceiver;
import app.profile.edit.UserAnnualIncomeListener;
import app.profile.edit.UserBaseBackListener;
import app.profile.edit.UserBasePresenter;
import app.profile.edit.UserBaseSaveClickListener;
import app.profile.edit.UserBaseStatusObserver;
import app.profile.edit.UserBaseView;
import app.profile.edit.UserHeightPickListener;
import app.profile.edit.UserNameWatcher;
import app.profile.edit.UserSchoolRecordListener;
import app.profile.edit.UserWeightPickListener;
import app.ui.widget.MessageDialog;
import app.util.DateUtils;
import app.util.KeyboardUtils;
import app.util.LanguageUtil;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.util.StringUtils;

import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserBaseEditActivity extends BaseMvpActivity<UserBasePresenter> implements UserBaseView {

    /**
     * These view fields stay null until initData fills them with findViewById, so initViews and
     * onClick depend on initData having run first.
     */
    public View backView;
    public View saveView;
    public ImageView avatarView;
    public EditText nameEdit;
    public View clearView;
    public TextView sexText;
    public TextView birthdayText;
    public TextView heightText;
    public TextView weightText;
    public TextView industryText;
    public TextView annualIncomeText;
    public TextView schoolRecordText;
    public TextView schoolNameText;
    public TextView permanentAddressText;
    public TextView hometownText;

    /**
     * All dialogs except birthdayDialog are created on first use and then reused, so their preset
     * values are read from userInfo only once, at creation.
     */
    public DatePickerDialog birthdayDialog;
    public HeightPickerDialog heightDialog;
    public WeightPickerDialog weightDialog;
    public AnnualIncomeDialog annualIncomeDialog;
    public SchoolPickerDialog schoolRecordDialog;

    /**
     * userInfo holds the server data set by showUserBase, and editReq holds pending edits. editReq
     * stays null until ensureEditReq first runs, and while it is null hasChanges and reportChanges
     * see nothing changed.
     */
    public GetUserBaseRes.DataBean userInfo;
    public AddUserBaseReq editReq;
    /**
     * Set only by the 1001 branch of onActivityResult, from the preference that showUserBase
     * writes.
     */
    public String headPicUrl;
    /**
     * Built once with this activity. setReceiverRegistered registers and unregisters this same
     * instance, so the two calls match.
     */
    public BroadcastReceiver updateReceiver = new IndustryPickReceiver(this);

    /**
     * Read from the "Access" extra that start() puts in, then passed to analytics in
     * reportChanges. It is null if the activity was launched without that extra.
     */
    public String accessSource;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_base_edit;
    }

    @Override
    public void initListeners() {
        // The extra is read before the load starts, so accessSource is set before any save can
        // report it.
        accessSource = getIntent().getStringExtra("Access");
        presenter.loadUserBase();
    }

    @Override
    public void initViews() {
        // Every view registered here goes to onClick, which picks the branch by comparing v with
        // these same fields, so a view added here needs a matching branch there.
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        sexText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        heightText.setOnClickListener(this);
        weightText.setOnClickListener(this);
        industryText.setOnClickListener(this);
        annualIncomeText.setOnClickListener(this);
        schoolRecordText.setOnClickListener(this);
        schoolNameText.setOnClickListener(this);
        permanentAddressText.setOnClickListener(this);
        hometownText.setOnClickListener(this);
        nameEdit.addTextChangedListener(new UserNameWatcher(this));
        // This registration is paired with the unregister call in releaseOthers.
        setReceiverRegistered(true);
    }

    @Override
    public void initData() {
        backView = findViewById(R.id.toolbarBackIv);
        saveView = findViewById(R.id.toolbarRightTv);
        avatarView = (ImageView) findViewById(R.id.avatarIv);
        nameEdit = (EditText) findViewById(R.id.nameEt);
        clearView = findViewById(R.id.clearNameIv);
        sexText = (TextView) findViewById(R.id.sexTv);
        birthdayText = (TextView) findViewById(R.id.birthdayTv);
        heightText = (TextView) findViewById(R.id.heightTv);
        weightText = (TextView) findViewById(R.id.weightTv);
        industryText = (TextView) findViewById(R.id.industryTv);
        annualIncomeText = (TextView) findViewById(R.id.annualIncomeTv);
        schoolRecordText = (TextView) findViewById(R.id.schoolRecordTv);
        schoolNameText = (TextView) findViewById(R.id.schoolTv);
        hometownText = (TextView) findViewById(R.id.hometownTv);
        permanentAddressText = (TextView) findViewById(R.id.permanentAddressTv);
    }

    @Override
    public void releaseOthers() {
        // LocalBroadcastManager keeps a receiver until it is unregistered, so this call ends the
        // registration made in initViews.
        setReceiverRegistered(false);
    }

    @Override
    public void retry() {
        // A retry repeats the initial load, and the result reaches showUserBase again.
        presenter.loadUserBase();
    }

    /**
     * The prompt appears only when hasChanges finds a difference. Otherwise the screen closes at
     * once.
     */
    public final void showExitDialog() {
        if (hasChanges()) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageRes(R.string.base_edit_back_tip);
            dialog.setPositiveListener(new UserBaseBackListener(this));
            dialog.setNegativeListener(new UserBaseSaveClickListener(this));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Precondition: userInfo must already be set by showUserBase, because every field is copied
     * from it. Once editReq exists, later calls return the same object, so successive edits add up
     * in one request. Sex, head picture, school id and the permanent-address fields are not
     * copied.
     */
    public final AddUserBaseReq ensureEditReq() {
        if (editReq == null) {
            editReq = new AddUserBaseReq();
            editReq.annualIncome = userInfo.annualIncome;
            editReq.birthDay = userInfo.birthDay;
            editReq.height = userInfo.height;
            editReq.hometownCity = userInfo.hometownCity;
            editReq.hometownCityId = userInfo.hometownCityId;
            editReq.hometownCountry = userInfo.hometownCountry;
            editReq.hometownCountryId = userInfo.hometownCountryId;
            editReq.hometownDistrict = userInfo.hometownDistrict;
            editReq.hometownDistrictId = userInfo.hometownDistrictId;
            editReq.hometownProvince = userInfo.hometownProvince;
            editReq.hometownProvinceId = userInfo.hometownProvinceId;
            editReq.industry = userInfo.industry;
            editReq.industryId = userInfo.industryId;
            editReq.professional = userInfo.professional;
            editReq.professionalId = userInfo.professionalId;
            editReq.schoolName = userInfo.schoolName;
            editReq.schoolRecord = userInfo.schoolRecord;
            editReq.userName = userInfo.userName;
            editReq.weight = userInfo.weight;
        }
        return editReq;
    }

    public final void checkCurrentStatus() {
        // The birthday view stops taking clicks while the status request is pending. The observer
        // receives this activity and the request path.
        birthdayText.setClickable(false);
        GetCurrentStatusReq req = new GetCurrentStatusReq();
        req.queryUserId = AppConstants.userId;
        // The request runs on the io scheduler and delivers on the main thread, so the observer
        // can touch views.
        RetrofitManager.getInstance()
                .api().getCurrentStatus(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserBaseStatusObserver(this, activity,
                        "user/meeu/app/user/getCurrentStatus"));
    }

    /**
     * Only these eight fields are compared. Industry is checked through professionalId and
     * professional, not industryId.
     */
    public final boolean hasChanges() {
        if (userInfo != null && editReq != null) {
            if (!Objects.equals(editReq.userName, userInfo.userName)
                    || !Objects.equals(editReq.birthDay, userInfo.birthDay)
                    || !Objects.equals(editReq.height, userInfo.height)
                    || !Objects.equals(editReq.weight, userInfo.weight)
                    || !Objects.equals(editReq.professionalId, userInfo.professionalId)
                    || !Objects.equals(editReq.professional, userInfo.professional)
                    || !Objects.equals(editReq.annualIncome, userInfo.annualIncome)
                    || !Objects.equals(editReq.schoolRecord, userInfo.schoolRecord)) {
                return true;
            }
        }
        return false;
    }

    public final void showAnnualIncomeDialog() {
        if (annualIncomeDialog == null) {
            // A null income gives the dialog no preset. Otherwise the stored value is wrapped in
            // an AnnualIncome with a null second argument.
            annualIncomeDialog = new AnnualIncomeDialog(this, new UserAnnualIncomeListener(this),
                    userInfo.annualIncome != null
                            ? new AnnualIncome(userInfo.annualIncome, null) : null, false);
        }
        if (!annualIncomeDialog.isShowing()) {
            annualIncomeDialog.show();
        }
    }

    public final void showBirthdayPicker() {
        // Defaults to 1990-01-01 when no birthday is stored. Otherwise DateUtils returns the parts
        // as [year, month, day].
        int year = 1990;
        int month = 1;
        int day = 1;
        if (StringUtils.isNotEmpty(userInfo.birthDay)) {
            int[] dates = DateUtils.getYearMonthDayInt(userInfo.birthDay);
            year = dates[0];
            month = dates[1];
            day = dates[2];
        }
        // Unlike the other pickers, this dialog is rebuilt on every call, so its preset always
        // follows the current userInfo.birthDay.
        birthdayDialog = new DatePickerDialog(this, year, month, day);
        birthdayDialog.setListener(new BirthDayPickListener(this));
        birthdayDialog.show();
    }

    public final void showHeightDialog() {
        if (heightDialog == null) {
            // A null height is passed as -1.
            heightDialog = new HeightPickerDialog(this, new UserHeightPickListener(this),
                    userInfo.height == null ? -1 : userInfo.height);
        }
        if (!heightDialog.isShowing()) {
            heightDialog.show();
        }
    }

    public final void showSchoolRecordDialog() {
        if (schoolRecordDialog == null) {
            schoolRecordDialog = new SchoolPickerDialog(this, new UserSchoolRecordListener(this),
                    userInfo.schoolRecord != null
                            ? new SchoolRecord(userInfo.schoolRecord, null) : null);
        }
        if (!schoolRecordDialog.isShowing()) {
            schoolRecordDialog.show();
        }
    }

    public final void showWeightDialog() {
        if (weightDialog == null) {
            // weight is parsed from a string. A null weight is passed as -1.
            weightDialog = new WeightPickerDialog(this, new UserWeightPickListener(this),
                    userInfo.weight == null ? -1 : NumberUtils.parseIntOrZero(userInfo.weight));
        }
        if (!weightDialog.isShowing()) {
            weightDialog.show();
        }
    }

    /**
     * Sends accessSource and ten changed-or-not flags. The industry flag is true if either
     * industryId or professionalId differs. The hometown flag is true if the city, province or
     * country id differs. onClick calls this just before saving.
     */
    public final void reportChanges() {
        if (userInfo != null && editReq != null) {
            AnalyticsTracker.trackPerfectInformation(accessSource,
                    !Objects.equals(userInfo.userName, editReq.userName),
                    !Objects.equals(userInfo.birthDay, editReq.birthDay),
                    !Objects.equals(userInfo.height, editReq.height),
                    !Objects.equals(userInfo.weight, editReq.weight),
                    !Objects.equals(userInfo.industryId, editReq.industryId) ||
                            !Objects.equals(userInfo.professionalId, editReq.professionalId),
                    !Objects.equals(userInfo.annualIncome, editReq.annualIncome),
                    !Objects.equals(userInfo.schoolRecord, editReq.schoolRecord),
                    !Objects.equals(userInfo.schoolName, editReq.schoolName),
                    !Objects.equals(userInfo.hometownCityId, editReq.hometownCityId) ||
                            !Objects.equals(userInfo.hometownProvinceId, editReq.hometownProvinceId) ||
                            !Objects.equals(userInfo.hometownCountryId, editReq.hometownCountryId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is the one the avatar tap uses. resultCode is not checked, so the avatar
        // reloads from the "HeadPicUrl" preference whenever that screen returns.
        if (requestCode == 1001) {
            headPicUrl = PrefUtils.getString(activity, "HeadPicUrl");
            getImageLoader().load(headPicUrl).centerCrop().into(avatarView);
        } else if (requestCode == 1002) {
            // A result without data, for example a cancelled pick, changes nothing.
            if (data == null) return;
            School school = (School)data
                    .getSerializableExtra("SelectSchool");
            // The school id is kept as the view's tag and the name as its text. editReq is not
            // touched here.
            schoolNameText.setTag(school.id);
            schoolNameText.setText(school.schoolName);
        } else if (requestCode == 4097) {
            if (data == null) {
                return;
            }
            // getAreaText must run first, because it fills selectedProvince, which is read next.
            // Once permanentProvinceId is set, onClick shows the cannot-modify toast on later
            // taps.
            permanentAddressText.setText(getAreaText(data));
            if (userInfo != null) {
                userInfo.permanentProvinceId = selectedProvince.id;
            }
        } else if (requestCode == 4098) {
            if (data == null) {
                return;
            }
            hometownText.setText(getAreaText(data));
            if (userInfo != null) {
                // A city is kept only if it is non-null with a non-zero id, and a district only if
                // a city was kept. Example: province P, city id 0, district id 5 gives null city
                // and district fields. Setting userInfo.hometownProvinceId afterwards locks the
                // hometown view in onClick. When userInfo is null, only the text changes.
                final int lang = LanguageUtil.currentLanguage();
                AddUserBaseReq req = ensureEditReq();
                req.hometownProvinceId = selectedProvince.id;
                req.hometownProvince = selectedProvince.getNameByLang(lang);
                boolean hasCity = selectedCity != null && selectedCity.id != 0;
                req.hometownCityId = hasCity ? selectedCity.id : null;
                req.hometownCity = hasCity ? selectedCity.getNameByLang(lang) : null;
                boolean hasDistrict = hasCity && selectedDistrict != null && selectedDistrict.id != 0;
                req.hometownDistrictId = hasDistrict ? selectedDistrict.id : null;
                req.hometownDistrict = hasDistrict ? selectedDistrict.getNameByLang(lang) : null;
                userInfo.hometownProvinceId = selectedProvince.id;
            }
        }
    }

    /**
     * The last area pick, overwritten by each getAreaText call and read right after it in
     * onActivityResult.
     */
    public GetAreaRes.DataBean selectedProvince;
    public GetAreaRes.DataBean selectedCity;
    public GetAreaRes.DataBean selectedDistrict;

    /**
     * Builds "province/city/district" from names in the current language. A missing city, or one
     * with id 0, ends the text at the province. A district is added only after a city. Example:
     * province P, city C with id 3, district id 0 gives "P/C".
     */
    public final String getAreaText(Intent data) {
        selectedProvince = (GetAreaRes.DataBean)
                data.getSerializableExtra(
                        "ExtraAreaProvince");
        selectedCity = (GetAreaRes.DataBean)
                data.getSerializableExtra("ExtraAreaCity");
        selectedDistrict = (GetAreaRes.DataBean)
                data.getSerializableExtra("ExtraAreaDistricts");
        final int lang = LanguageUtil.currentLanguage();
        StringBuilder areaText = new StringBuilder();
        if (selectedProvince != null) {
            areaText.append(selectedProvince.getNameByLang(lang));
            if (selectedCity != null && selectedCity.id != 0) {
                areaText.append("/")
                        .append(selectedCity.getNameByLang(lang));
                if (selectedDistrict != null && selectedDistrict.id != 0) {
                    areaText.append("/")
                            .append(selectedDistrict.getNameByLang(lang));
                }
            }
        }
        return areaText.toString();
    }

    @Override
    public void onBackPressed() {
        // While loading or showing the failure view there is no data to compare, so the screen
        // closes without the exit prompt.
        if (isBackPressEnabled()) {
            if (isContentLoadingShown() || isFailViewShown()) {
                finish();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backView) {
            // The keyboard is hidden before leaving or saving, so it does not stay over the next
            // screen or dialog.
            KeyboardUtils.hideKeyboard(v);
            onBackPressed();
        } else if (v == saveView) {
            KeyboardUtils.hideKeyboard(v);
            // The tracking call is repeated before this early return, because the return skips the
            // shared call at the end.
            if (isContentLoadingShown() || isFailViewShown()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With no tracked changes, save just closes the screen. With changes but an empty
            // name, only a toast appears and nothing is sent.
            if (hasChanges()) {
                if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                    showToast(R.string.user_base_name_empty);
                } else {
                    reportChanges();
                    presenter.saveUserBase(editReq);
                }
            } else {
                finish();
            }
        } else if (v == avatarView) {
            // Request code 1001 matches the avatar branch of onActivityResult.
            UserIconModifyActivity.launchForResult(this, 1001);
        } else if (v == clearView) {
            nameEdit.setText("");
            nameEdit.requestFocus();
        } else if (v == sexText) {
            showToast(R.string.sex_can_not_modify);
        } else if (v == birthdayText) {
            // Assumes userInfo is loaded. A stored birthday goes through the status request; an
            // empty one opens the picker directly.
            if (StringUtils.isNotEmpty(userInfo.birthDay)) {
                checkCurrentStatus();
            } else {
                showBirthdayPicker();
            }
        } else if (v == heightText) {
            showHeightDialog();
        } else if (v == weightText) {
            showWeightDialog();
        } else if (v == industryText) {
            // Started without a request code, so this pick never comes back through
            // onActivityResult.
            startActivity(new Intent(activity, IndustryActivity.class));
        } else if (v == annualIncomeText) {
            showAnnualIncomeDialog();
        } else if (v == schoolRecordText) {
            showSchoolRecordDialog();
        } else if (v == schoolNameText) {
            // A school with a stored id cannot be changed from here. Otherwise the picker returns
            // under code 1002.
            if (userInfo != null && userInfo.schoolId != null) {
                showToast(R.string.school_can_not_modify);
            } else {
                SchoolSelectActivity.startForResult(activity, 1002);
            }
        } else if (v == permanentAddressText) {
            if (userInfo != null && userInfo.permanentProvinceId != null) {
                showToast(R.string.permanent_address_can_not_modify);
            } else {
                // Request code 4097 matches the permanent-address branch of onActivityResult. The
                // current text is passed along.
                SelectLocationActivity.start(activity,
                        258,
                        4097,
                        permanentAddressText.getText().toString());
            }
        } else if (v == hometownText) {
            if (userInfo != null && userInfo.hometownProvinceId != null) {
                showToast(R.string.hometown_can_not_modify);
            } else {
                // Same call as above, but with code 4098, which onActivityResult handles as a
                // hometown pick.
                SelectLocationActivity.start(activity,
                        258,
                        4098,
                        hometownText.getText().toString());
            }
        }
        // One tracking call covers every branch except the early return above, which tracks by
        // itself.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getDecorView() {
        return findViewById(R.id.userInfoPage);
    }

    /**
     * The "Access" extra gets one of two fixed labels, depending on whether the caller is
     * UserHomePageActivity. It later becomes accessSource.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserBaseEditActivity.class);
        if (activity instanceof UserHomePageActivity) {
            intent.putExtra("Access", "\u4e2a\u4eba\u4e3b\u9875");
        } else {
            intent.putExtra("Access", "\u9996\u9875");
        }
        activity.startActivity(intent);
    }

    @Override
    public UserBasePresenter createPresenter() {
        return new UserBasePresenter(this);
    }

    @Override
    public void showUserBase(GetUserBaseRes.DataBean bean) {
        // A null bean is ignored, leaving the views and userInfo as they were.
        if (bean != null) {
            this.userInfo = bean;
            // The head picture URL is saved so the 1001 branch of onActivityResult can reload it
            // after the picture changes.
            PrefUtils.putString(activity, "HeadPicUrl", bean.headPicUrl);
            getImageLoader().load(bean.headPicUrl).centerCrop()
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar)
                    .into(avatarView);
            nameEdit.setText(bean.userName);
            // The cursor is moved to the end of the loaded name.
            nameEdit.setSelection(nameEdit.getText().length());
            // Anything other than SEX_MALE, null included, shows as female.
            sexText.setText(ExperimentGroups.SEX_MALE.equals(bean.sex)
                    ? R.string.male : R.string.female);
            birthdayText.setText(DateUtils.normalizeDate(bean.birthDay));
            // A null or zero height shows blank, and 170 shows as "170cm". Weight is blank only
            // when null.
            heightText.setText(bean.height == null || bean.height == 0 ? ""
                    : bean.height + "cm");
            weightText.setText(bean.weight == null ? ""
                    : bean.weight + "kg");
            industryText.setText(bean.professional);
            annualIncomeText.setText(bean.annualIncome == null ? ""
                    : AnnualIncome.getInstance(this, bean.annualIncome).text);
            schoolRecordText.setText(bean.schoolRecord != null
                    ? SchoolRecord.getInstance(this, bean.schoolRecord).text : "");
            schoolNameText.setText(bean.schoolName);
            StringBuilder builder = new StringBuilder();
            // When province and city share an id, only the city and district are shown
            if (bean.permanentProvinceId == null
                    || bean.permanentCityId == null
                    || !bean.permanentProvinceId.equals(bean.permanentCityId)) {
                if (StringUtils.isNotEmpty(bean.permanentProvince)) {
                    builder.append(bean.permanentProvince);
                    if (StringUtils.isNotEmpty(bean.permanentCity)) {
                        builder.append("/");
                        builder.append(bean.permanentCity);
                        if (StringUtils.isNotEmpty(bean.permanentDistrict)) {
                            builder.append("/");
                            builder.append(bean.permanentDistrict);
                        }
                    }
                }
            } else {
                if (StringUtils.isNotEmpty(bean.permanentCity)) {
                    builder.append(bean.permanentCity);
                    if (StringUtils.isNotEmpty(bean.permanentDistrict)) {
                        builder.append("/");
                        builder.append(bean.permanentDistrict);
                    }
                }
            }
            permanentAddressText.setText(builder.toString());
            // A new builder is used, so hometown text never carries over the permanent address.
            // Hometown follows the same shared-id rule.
            builder = new StringBuilder();
            if (bean.hometownProvinceId == null
                    || bean.hometownCityId == null
                    || !bean.hometownProvinceId.equals(bean.hometownCityId)) {
                if (StringUtils.isNotEmpty(bean.hometownProvince)) {
                    builder.append(bean.hometownProvince);
                    if (StringUtils.isNotEmpty(bean.hometownCity)) {
                        builder.append("/");
                        builder.append(bean.hometownCity);
                        if (StringUtils.isNotEmpty(bean.hometownDistrict)) {
                            builder.append("/");
                            builder.append(bean.hometownDistrict);
                        }
                    }
                }
            } else {
                if (StringUtils.isNotEmpty(bean.hometownCity)) {
                    builder.append(bean.hometownCity);
                    if (StringUtils.isNotEmpty(bean.hometownDistrict)) {
                        builder.append("/");
                        builder.append(bean.hometownDistrict);
                    }
                }
            }
            hometownText.setText(builder.toString());
        }
    }

    /**
     * true registers updateReceiver for USER_BASE_UPDATED and false unregisters it, so calls must
     * alternate, starting with true.
     */
    public final void setReceiverRegistered(boolean registered) {
        if (registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppBroadcastActions.USER_BASE_UPDATED);
            LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
    }

}
