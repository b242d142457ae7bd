/*
 * Shows in ExpectActivity's countText how many characters the expectation text runs over a
 * 600-character limit, and leaves the counter blank while the text is within it.
 */
package app.profile.edit;

import com.zalnotia.meeu.R;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnotia.meeu.group.me.ExpectActivity;

public class ExpectWordCountWatcher implements TextWatcher {

    public final ExpectActivity activity;

    public ExpectWordCountWatcher(ExpectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For 612 characters, left is 12 and the formatted over-limit message shows 12. At exactly
        // 600, left is 0 and the counter is cleared.
        int left = editable.toString().length() - 600;
        if (left <= 0) {
            activity.countText.setText("");
        } else {
            activity.countText.setText(String.format(activity.getString(R.string.common_exceed_word_count), left));
        }
    }
}
