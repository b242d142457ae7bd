/*
 * Watches a text field on the work experience screen to toggle the type row and to warn when the
 * text passes 600 characters; only afterTextChanged does any work.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;

import app.util.StringUtils;

public class WorkExperienceTextWatcher implements TextWatcher {
    public final WorkExperienceEditActivity activity;

    public WorkExperienceTextWatcher(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        // Typed text hides the row; cleared text shows it again only when profession, company
        // name, start time and country are also empty.
        if (content.length() > 0)
            activity.typeRow.setVisibility(View.GONE);
        else if (activity.experience.professionalId == null
                && StringUtils.isEmpty(activity.companyNameText.getText().toString())
                && activity.experience.startTime == null
                && activity.experience.countryId == null) {
            activity.typeRow.setVisibility(View.VISIBLE);
        }

        // Only the overflow is reported, e.g. 612 characters puts 12 in the message, and 600 or
        // fewer clears the warning.
        int exceedCount = content.length() - 600;
        if (exceedCount > 0)
            activity.wordCountText.setText(String.format(activity.getString(R.string.experience_exceed_word_msg), exceedCount));
        else
            activity.wordCountText.setText("");
    }
}
