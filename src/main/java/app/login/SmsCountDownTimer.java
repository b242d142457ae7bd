/*
 * Countdown for the SMS resend wait. Each tick writes the remaining whole seconds into the
 * countdown text. When it finishes, the countdown is hidden and the resend text is shown.
 */
package app.login;

import com.zalnotia.meeu.R;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;

import com.zalnotia.meeu.group.login.SmsCodeActivity;

public class SmsCountDownTimer extends CountDownTimer {
    public final SmsCodeActivity activity;

    public SmsCountDownTimer(SmsCodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows 59. The string is formatted first
        // and then parsed as HTML.
        activity.countdownText.setText(
                Html.fromHtml(
                        String.format(activity.getString(R.string.txt_sms_countdown),
                                millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        activity.countdownText.setVisibility(View.GONE);
        activity.resendText.setVisibility(View.VISIBLE);
    }
}
