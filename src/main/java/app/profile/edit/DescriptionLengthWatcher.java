/*
 * Watches the love experience description field. After each edit it shows how many characters
 * exceed a 600-character limit, or clears the tip while the text is within it.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;

public class DescriptionLengthWatcher implements TextWatcher {

    public final LoveExperienceEditActivity activity;

    public DescriptionLengthWatcher(LoveExperienceEditActivity activity) {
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
        String inputText = s.toString();
        int inputLength = inputText.length();
        int maxLength = 600;
        // This value is positive only past the limit: 605 characters gives 5, while 600 or fewer
        // gives zero or less and clears the tip.
        int remainLength = inputLength - maxLength;
        if (remainLength <= 0) {
            activity.tipText.setText("");
        } else {
            String tipContent = activity.getString(R.string.love_exp_text_tip1);
            // The overflow count fills the placeholder in the tip string resource.
            String tipText = String.format(tipContent, remainLength);
            activity.tipText.setText(tipText);
        }
    }

}
