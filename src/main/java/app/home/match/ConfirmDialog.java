/*
 * Shows a full-width, cancelable confirm dialog with two buttons. Cancel closes it through
 * cancel(). Confirm calls LanguageUtil.update with the stored context and false, then dismisses
 * the dialog. Every click that reaches onClick is reported to the analytics click tracker after it
 * is handled, including clicks on views that match neither button.
 */
package app.home.match;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.LanguageUtil;

import com.zalnotia.meeu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public View cancelView;
    public View confirmView;

    public ConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialog);
        setContentView(R.layout.layout_confirm_dialog);
        Window window = getWindow();
        // The window spans the screen width while its height wraps the dialog content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        cancelView = findViewById(R.id.cancel_btn);
        confirmView = findViewById(R.id.confirm_btn);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == cancelView) {
            // cancel() is used instead of dismiss() so that a cancel listener, if set, fires along
            // with the dismiss listener.
            cancel();
        } else if (v == confirmView) {
            LanguageUtil.update(context, false);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
