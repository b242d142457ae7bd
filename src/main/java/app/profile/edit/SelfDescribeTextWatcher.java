/*
 * Shows how many characters the self-description is over the 600 limit, and clears the counter
 * otherwise.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;

public class SelfDescribeTextWatcher implements TextWatcher {
    public final SelfDescribeActivity activity;

    public SelfDescribeTextWatcher(SelfDescribeActivity activity) {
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
        // 612 characters give 12 for the over_text_num format, while 600 or fewer give an empty
        // label, matching the limit the click listener enforces.
        int overTextNum = s.toString().length() - 600;
        if (overTextNum <= 0) {
            SelfDescribeActivity.getCountText(activity).setText("");
        } else {
            SelfDescribeActivity.getCountText(activity).setText(String.format(activity.getString(R.string.over_text_num), overTextNum));
        }
    }
}
