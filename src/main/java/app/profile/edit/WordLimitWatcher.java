/*
 * Watches the experience text and shows an over-limit counter in countText once the text passes
 * 600 characters, clearing the counter otherwise.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.ExperienceEditActivity;

public class WordLimitWatcher implements TextWatcher {
    private final ExperienceEditActivity activity;

    public WordLimitWatcher(ExperienceEditActivity activity) {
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
        // Counts UTF-16 chars. 600 or fewer gives zero or less and an empty counter; 612 gives 12,
        // which is formatted into the over-limit string.
        int length = s.toString().length() - 600;// 约束输入字数限制
        if (length <= 0) {
            activity.countText.setText("");
        } else {
            activity.countText.setText(String.format(activity.getString(R.string.account_diary_over_limited), (Object) length));
        }
    }
}
