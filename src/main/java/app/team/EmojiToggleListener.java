/*
 * Toggles the emoji panel of the team chat screen from a checkable button. Turning it on focuses
 * the input, hides the soft keyboard if the input method is active, and shows the panel through
 * ShowViewRunnable. Turning it off hides the panel at once, and each change is reported to the
 * analytics helper.
 */
package app.team;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.Logger;

public class EmojiToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final TeamChatActivity activity;

    public EmojiToggleListener(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        Logger.log("onCheckedChanged isChecked=" + isChecked);
        if (isChecked) {
            activity.inputEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean backToInputView = false;
            if (imm.isActive()) {
                backToInputView = true;
                imm.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
            }
            // 先收起软键盘，稍后再显示表情面板
            activity.runDelayed(new ShowViewRunnable(this), backToInputView ? 200 : 0);
        } else {
            activity.emojiModule.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
