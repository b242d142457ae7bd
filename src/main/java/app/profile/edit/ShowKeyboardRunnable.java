/*
 * Opens the soft keyboard for CompanyNameInputActivity's name field. As a Runnable, it can be
 * posted to run after the field is on screen.
 */
package app.profile.edit;

import app.util.KeyboardUtils;

import com.zalnotia.meeu.group.me.CompanyNameInputActivity;

public class ShowKeyboardRunnable implements Runnable {

    public final CompanyNameInputActivity activity;

    public ShowKeyboardRunnable(CompanyNameInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(activity.nameEdit);
    }
}
