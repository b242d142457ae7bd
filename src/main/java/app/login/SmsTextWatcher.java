package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.KeyboardUtils;

import com.zalnotia.meeu.group.login.SmsCodeActivity;

public class SmsTextWatcher implements TextWatcher {
    public final SmsCodeActivity activity;

    public SmsTextWatcher(SmsCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String verifyCode = s.toString();
        SmsCodeActivity.showCodeDigitsStatic(activity, verifyCode);
        // The keyboard is hidden once 4 characters are typed.
        if (verifyCode.length() == 4) {
            KeyboardUtils.hideKeyboard(SmsCodeActivity.getCodeInput(activity));
        }
        // Called on every edit. The cast assumes the activity's presenter is a RegisterPresenter,
        // which acts only on codes exactly 4 long.
        RegisterPresenter presenter = (RegisterPresenter) SmsCodeActivity.getPresenter(activity);
        presenter.verifyCode(SmsCodeActivity.getPhone(activity), verifyCode);
    }
}
