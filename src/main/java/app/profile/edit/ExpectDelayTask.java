/*
 * Runnable that shows the soft keyboard for ExpectActivity's contentEdit field when it is run; it
 * holds the activity until then.
 */
package app.profile.edit;

import app.util.KeyboardUtils;
import com.zalnotia.meeu.group.me.ExpectActivity;

public class ExpectDelayTask implements Runnable {
    private final ExpectActivity activity;

    public ExpectDelayTask(ExpectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(activity.contentEdit);
    }
}
