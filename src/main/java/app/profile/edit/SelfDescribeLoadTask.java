/*
 * A Runnable that opens the soft keyboard on the self-describe screen's edit text, reaching the
 * field through the activity's static accessor.
 */
package app.profile.edit;

import app.util.KeyboardUtils;

import com.zalnotia.meeu.group.me.SelfDescribeActivity;

public class SelfDescribeLoadTask implements Runnable {

    public final SelfDescribeActivity activity;

    public SelfDescribeLoadTask(SelfDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyboardUtils.showKeyboard(SelfDescribeActivity.getEditText(activity));
    }

}
