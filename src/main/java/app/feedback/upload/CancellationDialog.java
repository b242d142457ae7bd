/*
 * Dialog in the BottomDialog style with two actions. One opens a fixed H5 page through H5Activity
 * and the other starts PrivacySettingActivity; each dismisses the dialog afterwards. The
 * constructor inflates the layout, widens the window and binds both buttons.
 */
package app.feedback.upload;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancellationDialog extends Dialog implements View.OnClickListener{

    public Context context;
    public View cancelButton;
    public View privacyButton;

    public CancellationDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.group_cancellation_dialog);

        Window window = getWindow();
        // The width spans the screen (MATCH_PARENT) and the height wraps the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;

        // Must follow setContentView, since findViewById searches the content just set; called
        // earlier, both lookups would return null.
        bindViews();
    }

    public final void bindViews(){
        cancelButton = findViewById(R.id.btn_cancel);
        privacyButton = findViewById(R.id.btn_privacy);
        cancelButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The buttons are told apart by reference against the fields that bindViews sets.
        if (v == cancelButton) {
            H5Activity.start(context, "https://h5.demo.example/cancellation.html");
            dismiss();
        } else if (v == privacyButton) {
            Intent intent = new Intent(context, PrivacySettingActivity.class);
            // context starts the activity directly, with no FLAG_ACTIVITY_NEW_TASK, so it needs to
            // be an Activity context.
            context.startActivity(intent);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
