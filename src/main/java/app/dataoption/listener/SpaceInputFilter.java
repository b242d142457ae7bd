/*
 * Drops a single typed space from the input.
 */
package app.dataoption.listener;

import android.text.InputFilter;
import android.text.Spanned;

import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;

public class SpaceInputFilter implements InputFilter {

    public final SchoolSelectActivity activity;

    public SpaceInputFilter(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        // Returning empty text rejects only an insertion that is exactly one space. Returning null
        // keeps any other input unchanged, including pasted text that contains spaces.
        if (" ".equals(charSequence.toString())) {
            return "";
        }
        return null;
    }
}
