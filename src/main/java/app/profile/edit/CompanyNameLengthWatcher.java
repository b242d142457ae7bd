/*
 * Caps the company name typed into CompanyNameInputActivity at 20 characters, cutting off the
 * excess and warning with a toast.
 */
package app.profile.edit;

import com.zalnotia.meeu.R;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnotia.meeu.group.me.CompanyNameInputActivity;

public class CompanyNameLengthWatcher implements TextWatcher {

    public final CompanyNameInputActivity activity;
    private final static int MAX_LENGTH = 20;

    public CompanyNameLengthWatcher(CompanyNameInputActivity activity) {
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
        if (editable.toString().length() > MAX_LENGTH) {
            // Setting the text calls this method again, but the cut text is exactly 20 long, so
            // the check fails and there is no loop. A 25-character paste keeps only its first 20.
            activity.nameEdit.setText(editable.toString().substring(0, MAX_LENGTH));
            // Puts the cursor back at the end, since replacing the text would otherwise move it.
            activity.nameEdit.setSelection(activity.nameEdit.getText().length());
            activity.showToast(R.string.company_name_too_long);
        }
    }
}
