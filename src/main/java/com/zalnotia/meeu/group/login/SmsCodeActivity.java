/*
 * Screen where the user enters the SMS verification code. It shows the phone number from the "Tel"
 * extra in masked form. On the first onResume it asks RegisterPresenter to send a code and starts
 * a 60-second countdown that hides the resend link. Typing goes into an EditText watched by
 * SmsTextWatcher, and the digits are drawn as four slots in a grid by showCodeDigits. The
 * presenter reports back through SmsCodeView: navigateToMain, navigateToSexEdit, or showApiError2,
 * which clears the input and shakes the slots.
 */
package com.zalnotia.meeu.group.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import app.login.RegisterPresenter;
import app.login.SmsCodeView;
import app.login.SmsCountDownTimer;
import app.login.SmsTextWatcher;
import app.util.PrefUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录SMS验证页面
 */
public class SmsCodeActivity extends BaseMvpActivity<RegisterPresenter> implements SmsCodeView{

    public View backButton;

    public TextView phoneText;
    public EditText digitEdit;
    public RecyclerView codeList;
    public TextView countdownText;
    public TextView resendText;

    /**
     * Each item is one code position. An empty string shows the cursor view and blank text, while
     * a digit shows the text and hides the cursor.
     */
    private class CodeDigitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CodeDigitAdapter() {
            super(R.layout.item_code_digit);
        }

        @Override
        public void convert(BaseViewHolder helper, String digit) {
            if(StringUtils.isEmpty(digit)) {
                helper.setVisible(R.id.code_cursor_view, true);
                helper.setText(R.id.code_digit_text, "");
            }else{
                helper.setText(R.id.code_digit_text, digit);
                helper.setVisible(R.id.code_cursor_view, false);
            }
        }
    }
    public CodeDigitAdapter codeAdapter;
    public String phone;

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    public CountDownTimer countDownTimer;
    /**
     * Used only to format the starting label. The timer's own length is the 60000ms given in the
     * constructor, so the two must change together.
     */
    public final int countdownSeconds = 60;

    /**
     * Makes the automatic request in onResume happen once per activity instance, not each time the
     * screen returns to the foreground.
     */
    public boolean codeRequested = false;

    public SmsCodeActivity(){
        // Created in the constructor, before onCreate, holding this activity. It runs for 60000ms
        // in total and ticks every 1000ms.
        countDownTimer = new SmsCountDownTimer(this, 60000L, 1000L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginsms;
    }

    @Override
    public void initListeners() {

        phone = getIntent().getStringExtra("Tel");
        // An 11-digit number keeps its first 3 and last 4 digits, so 12345678901 shows as
        // 123****8901. Any other length, or null, is shown as it is.
        if(phone != null && phone.length() == 11){
            phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }else{
            phoneText.setText(phone);
        }
        digitEdit.setText("");
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        digitEdit.addTextChangedListener(new SmsTextWatcher(this));
        resendText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.back_btn);

        phoneText = findViewById(R.id.title2_text);
        digitEdit = findViewById(R.id.code_digit_edit);
        // Focus goes to the edit box whose text drives the digit grid, so typing goes there at
        // once.
        digitEdit.requestFocus();
        codeList = findViewById(R.id.code_digit_list);
        // Four columns, matching the four slots that showCodeDigits builds.
        codeList.setLayoutManager(new GridLayoutManager(activity, 4));
        codeAdapter = new CodeDigitAdapter();
        codeList.setAdapter(codeAdapter);
        countdownText = findViewById(R.id.countdown_text);
        resendText = findViewById(R.id.resend_tv);
        resendText.getPaint().setUnderlineText(true);
    }

    @Override
    public void navigateToMain() {
        PrefUtils.putInt2(this, "LoginStatus", 1);
        MainFrameActivity.start(this);
        finish();
    }

    /**
     * Acts only when something has been typed. It empties the input and shakes the grid: a 50px
     * horizontal shift over 500ms, with CycleInterpolator(2) giving two back-and-forth cycles.
     */
    public void clearCodeAndShake() {
        String smsCode = digitEdit.getText().toString();
        if (StringUtils.isNotEmpty(smsCode)) {
            digitEdit.setText("");
            TranslateAnimation codeShake = new TranslateAnimation(0, 50, 0, 0);
            codeShake.setDuration(500);
            codeShake.setInterpolator(new CycleInterpolator(2));
            codeList.startAnimation(codeShake);
        }
    }

    public final void startCountdown(){
        // The countdown label is formatted with 60 from countdownSeconds, and the resend link is
        // hidden until the timer ends.
        countdownText.setText(Html.fromHtml(String.format(getString(R.string.label_login_flash_countdown), countdownSeconds)));
        countdownText.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.GONE);
        countDownTimer.start();
    }

    @Override
    public void navigateToSexEdit() {
        //设置性别
        final Intent editIntent = new Intent(this, SexEditActivity.class);
        startActivity(editIntent);
        finish();
    }

    @Override
    public void showApiError2(ApiException e){
        // Hides loading first, then clears and shakes the input, records LoginStatus 3 and shows
        // the error.
        hideLoadingView();
        clearCodeAndShake();
        PrefUtils.putInt2(this, "LoginStatus", 3);
        showApiError(e);
    }

    /**
     * Always yields four entries, filled from the left, so "12" becomes ["1","2","",""]. Null or
     * empty input gives four empty slots, each showing a cursor.
     */
    public final void showCodeDigits(String digitCode) {
        String[] digits = new String[]{"", "", "", ""};
        if (digitCode != null && digitCode.length() > 0) {
            char[] codeChars = digitCode.toCharArray();
            for (int i =0; i < codeChars.length; i++) {
                digits[i] = String.valueOf(codeChars[i]);
            }
        }
        List<String> birdArray = new ArrayList<>();
        for (String digit : digits) {
            birdArray.add(digit);
        }
        codeAdapter.setNewData(birdArray);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(view == backButton){
            finish();
        }else if(view == resendText){
            // Resend needs a non-empty phone number and a network. With no network it shows a
            // toast, and with an empty number it does nothing. The countdown starts before the
            // request is made.
            if(StringUtils.isNotEmpty(phone)) {
                if(NetworkUtils.isNetworkAvailable(this)) {
                    startCountdown();
                    presenter.requestSmsCode(phone);
                }else{
                    showToast(R.string.message_network_disconnect);
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy(){
        // Stops the timer so no more ticks reach this activity after it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(!codeRequested) {
            // The flag is set before the network check. After an offline first attempt, later
            // resumes do not retry, and the resend link shown here is the way to try again.
            codeRequested = true;
            if(NetworkUtils.isNetworkAvailable(this)) {
                startCountdown();
                presenter.requestSmsCode(phone);
            }else {
                showToast(R.string.message_network_disconnect);
                countdownText.setVisibility(View.GONE);
                resendText.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public static void startWithPhone(Context context, String phone){
        final Intent intent = new Intent(context, SmsCodeActivity.class);
        intent.putExtra("Tel",phone);
        context.startActivity(intent);
    }

}
