/*
 * Shows or hides the chat emoji panel when the emoji toggle changes state. Showing first focuses
 * the input box and, when the input method is active, hides the soft keyboard and delays the panel
 * by 200 ms through ShowEmojiMenuRunnable, so keyboard and panel don't overlap; hiding just sets
 * the panel to GONE. Every change is also reported as a click to the analytics SDK.
 */
package app.dating.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.Logger;

public class EmojiToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PrivateChatActivity activity;

    public EmojiToggleListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.log("onCheckedChanged isChecked=" + isChecked);
        if (isChecked) {
            activity.inputEdit.requestFocus();
            long showDelay = 0;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                Logger.log("隐藏输入法");
                imm.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
                // Example: keyboard open, so the panel appears 200 ms after the hide request;
                // input method inactive, so the delay stays 0 and the panel is posted at once.
                showDelay = 200;
            }
            activity.postDelayed2(new ShowEmojiMenuRunnable(this), showDelay);
        } else {
            Logger.log("隐藏表情菜单");
            // Hiding needs no delay, since the keyboard is not brought back here.
            activity.emojiModule.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
