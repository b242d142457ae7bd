/*
 * Watches the code input on the SMS page. After each edit it updates the digit display, hides the
 * keyboard once four characters are entered, and forwards the text to the presenter's verifyCode.
 * The before and on change callbacks do nothing.
 */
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
        activity.showCodeDigits(verifyCode);
        // Example: typing 1234 hides the keyboard and, through verifyCode, starts registration,
        // while 123 only updates the digits.
        if (verifyCode.length() == 4) {
            KeyboardUtils.hideKeyboard(activity.digitEdit);
        }
        // Called on every edit. The presenter acts only on codes exactly 4 long.
        RegisterPresenter presenter = activity.presenter;
        presenter.verifyCode(activity.phone, verifyCode);
    }
}
