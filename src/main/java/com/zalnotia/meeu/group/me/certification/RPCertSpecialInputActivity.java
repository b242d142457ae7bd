/*
 * Collects the holder's name, document number and a certificate type picked from a server list,
 * then opens RPBelsaZaPicActivity for result with that type. The list is fetched on every tap of
 * the type field and answered by CertTypeListObserver; the dialog built from it reports the choice
 * through CertTypeSpecialSelectListener, and the static setCertType and getCertTypeView let such
 * code store the type and its label. When the photo page returns RESULT_OK under this page's
 * request code, this page returns RESULT_OK to its own caller and finishes.
 */
package com.zalnotia.meeu.group.me.certification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.cert.GetCertificateTypeListRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.belsaza.CertTypeDialog;
import app.belsaza.CertTypeListObserver;
import app.belsaza.CertTypeSpecialSelectListener;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 证件信息输入页面
 */
public class RPCertSpecialInputActivity extends BaseActivity {

    public View backView;
    public TextView submitButton;

    public EditText nameInput;
    public EditText idCardInput;
    public TextView certTypeView;

    /**
     * Request code 0x1001 (4097), used both to start the photo page and to recognise its result in
     * onActivityResult.
     */
    public int requestCode = 0x1001;
    /**
     * Written only through setCertType and 0 until then; submit checks the type field's text, not
     * this value.
     */
    public int certType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_person_cert_special_input;
    }

    @Override
    public void initViews() {
        super.initViews();
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        certTypeView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        backView = findViewById(R.id.back_view);
        submitButton = (TextView) findViewById(R.id.submit_button);
        certTypeView = (TextView) findViewById(R.id.cert_type_view);

        nameInput = (EditText) findViewById(R.id.name_input);
        idCardInput = (EditText) findViewById(R.id.id_card_input);
    }

    public final void loadCertTypes() {
        // The type field is made unclickable while the list loads, so repeated taps do not send
        // overlapping requests; this method never makes it clickable again.
        certTypeView.setClickable(false);

        RetrofitManager.getInstance()
                .api()
                .getCertificateTypeList(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CertTypeListObserver(
                        this, activity, "user/meeu/app/user/getCertificateTypeList"));
    }

    /**
     * Kept so onDestroy can cancel a dialog still open; each showCertTypeDialog call replaces the
     * reference with a new dialog.
     */
    public CertTypeDialog certTypeDialog;

    public final void showCertTypeDialog(List<GetCertificateTypeListRes.DataBean> certTypeList) {
        certTypeDialog = new CertTypeDialog(
                activity,
                certTypeList,
                new CertTypeSpecialSelectListener(this));

        certTypeDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under other request codes, and any result other than RESULT_OK, leave this page
        // open.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != this.requestCode) {
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        // Passes success on to the activity that started this page for result, then closes this
        // page.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v == backView) {
            finish();
        } else if (v == certTypeView) {
            loadCertTypes();
        } else if (v == submitButton) {
            // Fields are checked in the order name, number, type, so only the first missing one is
            // reported; missing name and number are also logged as failed fills, a missing type is
            // not.
            KeyboardUtils.hideKeyboard(v);

            String cardRealName = nameInput.getText().toString();
            String cardNo = idCardInput.getText().toString();

            if (StringUtils.isBlank(cardRealName)) {
                showToast(R.string.cert_reminder_user_name);
                AnalyticsTracker.trackRealInformationFill(false, "姓名未填写");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (StringUtils.isBlank(cardNo)) {
                showToast(R.string.cert_reminder_id_card);
                AnalyticsTracker.trackRealInformationFill(false, "身份证未填写");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (StringUtils.isBlank(certTypeView.getText().toString())) {
                showToast(R.string.cert_reminder_cert_type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The photo page's result comes back to onActivityResult under requestCode; this
            // branch then falls through to the single click report below.
            RPBelsaZaPicActivity.startWithCertType(activity, requestCode, cardRealName, cardNo, certType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void start(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, RPCertSpecialInputActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a dialog from outliving the activity; clearing the field drops the
        // reference to it.
        if (certTypeDialog != null) {
            certTypeDialog.cancel();
            certTypeDialog = null;
        }
    }

    public static TextView getCertTypeView(RPCertSpecialInputActivity page) {
        return page.certTypeView;
    }

    public static int setCertType(RPCertSpecialInputActivity page, int certType) {
        return page.certType = certType;
    }

    public static void showCertTypeDialogFor(RPCertSpecialInputActivity page,
            List<GetCertificateTypeListRes.DataBean> certTypeList) {
        page.showCertTypeDialog(certTypeList);
    }
}
