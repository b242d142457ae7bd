package shared.app.core.group.login;

import android.text.Editable;
import android.view.View;

import com.zalnotia.meeu.group.login.TelLoginActivity;

import app.image.SimpleTextWatcher;

/**
 * Follows the phone field of TelLoginActivity: the clear button shows while it holds text, and
 * the next button is enabled once the number has its 11 digits.
 */
public class TelPhoneWatcher extends SimpleTextWatcher {
    public final TelLoginActivity activity;

    public TelPhoneWatcher(TelLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = s.toString();
        activity.clearButton.setVisibility(phone.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.nextButton.setEnabled(phone.length() == 11);
    }
}
