/*
 * Picker callback for SecretCardEditActivity. It records the chosen EggInfo in editedEggs keyed by
 * its type, so a later pick of the same type replaces the earlier one, and shows it on the given
 * TextView.
 */
package app.profile.edit;

import android.widget.TextView;

import app.dataoption.listener.EggPickerDialog;
import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.zalnotia.meeu.network.bean.user.EggInfo;

public class SecretCardEggCallback implements EggPickerDialog.EggSelectListener {
    private final SecretCardEditActivity activity;
    private final TextView view;

    public SecretCardEggCallback(SecretCardEditActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onEggSelected(EggInfo egg) {
        activity.editedEggs.put(egg.type, egg);
        // The tag keeps the whole EggInfo on the view.
        view.setTag(egg);
        view.setText(egg.getSubTypeText());
    }
}
