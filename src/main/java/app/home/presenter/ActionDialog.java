/*
 * A bottom sheet dialog that spans the full width and offers three actions plus a cancel button.
 * The constructor inflates the layout, sizes the window and binds all four buttons to this dialog,
 * which handles every click. An action click forwards to the caller's ActionListener and then
 * dismisses the dialog. Cancel goes through cancel() instead. Every click is passed to the
 * analytics helper at the end.
 */
package app.home.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalnotia.meeu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public View firstButton;
    public View secondButton;
    public View thirdButton;
    public View cancelButton;
    public ActionListener listener;

    public ActionDialog(Context context, ActionListener listener) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.layout_action_dialog);
        Window dialogWindow = getWindow();
        // Width fills the screen and height follows the content. With bottom gravity, this makes
        // the dialog sit as a sheet along the bottom edge.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.listener = listener;
        bindViews();
    }

    /**
     * This must run after setContentView, because the ids are looked up in the inflated layout. An
     * id missing from the layout leaves a null field, and setOnClickListener then throws.
     */
    public final void bindViews() {
        firstButton = findViewById(R.id.btn_action_first);
        secondButton = findViewById(R.id.btn_action_second);
        thirdButton = findViewById(R.id.btn_action_third);
        cancelButton = findViewById(R.id.btn_action_cancel);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in bindViews. A null listener
        // skips the callback, but the dialog still closes.
        if (v == firstButton) {
            if (listener != null) {
                listener.onFirstAction();
            }
            dismiss();
        } else if (v == secondButton) {
            if (listener != null) {
                listener.onSecondAction();
            }
            dismiss();
        } else if (v == thirdButton) {
            if (listener != null) {
                listener.onThirdAction();
            }
            dismiss();
        } else if (v == cancelButton) {
            // cancel() is used instead of dismiss(), so a cancel listener on the dialog fires,
            // just as it does on back press or an outside touch.
            cancel();
        }
        // This runs for every branch, including a view that matches no button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ActionListener {
        void onFirstAction();

        void onSecondAction();

        void onThirdAction();
    }
}
