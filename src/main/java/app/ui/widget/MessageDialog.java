/*
 * Builds a dialog with one message and a positive and a negative button. The constructor inflates
 * the layout, sizes the window and wires both buttons to this dialog's onClick, so the fluent
 * setters only store text, color and listeners, each returning this for chaining. A button click
 * runs its stored listener, then dismisses. The static showMessage and showConfirm helpers
 * assemble a non-dismissable dialog from resource ids with the click listener classes of this
 * package and show it.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 消息对话框
 */
public class MessageDialog extends Dialog implements View.OnClickListener{
    /**
     * Holds the view with id messageView, which setMessage and setMessageRes write to.
     */
    public TextView titleView;
    public TextView positiveButton;
    public TextView negativeButton;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public MessageDialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.app_layout_message_dialog);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window fills the available width and
        // fits its content height.
        getWindow().setLayout(-1, -2);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Must run after setContentView, since the lookups need the inflated layout; both buttons
     * route to onClick.
     */
    public final void initViews() {
        titleView = findViewById(R.id.messageView);
        positiveButton = findViewById(R.id.positiveButton);
        negativeButton = findViewById(R.id.negativeButton);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public MessageDialog setNegativeButton(CharSequence title, View.OnClickListener
            listener) {
        // Defaults to the prominent text color.
        setNegativeButton(title, true, listener);
        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Buttons are told apart by identity; the listener runs before dismiss, and clicks from
        // any other view are only tracked.
        if (v == positiveButton) {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
            dismiss();
        } else if (v == negativeButton) {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
    }

    public MessageDialog setNegativeButton(int title, View.OnClickListener listener) {
        setNegativeButton(title, true, listener);
        return this;
    }

    public MessageDialog setNegativeListener(View.OnClickListener listener) {
        setNegativeListener(true, listener);
        return this;
    }

    /**
     * Sets back-button cancel and outside-touch cancel together.
     */
    public MessageDialog setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        setCanceledOnTouchOutside(dismissable);
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        titleView.setText(message);
        return this;
    }

    /**
     * 设置消息
     *
     * @param message 消息ID
     */
    public MessageDialog setMessageRes(int message) {
        titleView.setText(message);
        return this;
    }

    public MessageDialog setPositiveButton(CharSequence title, View.OnClickListener listener) {
        // A null title is shown as empty text.
        positiveButton.setText(title == null ? "" : title);
        setPositiveListener(listener);
        return this;
    }

    /**
     * 设置确定按钮
     *
     * @param title    按钮文字ID
     * @param listener 按钮事件
     */
    public MessageDialog setPositiveButton(int title, View.OnClickListener listener) {
        positiveButton.setText(title);
        setPositiveListener(listener);
        return this;
    }

    public MessageDialog setPositiveListener(View.OnClickListener listener) {
        // Setting a listener also makes the button visible; a null listener still shows it, and a
        // click then only dismisses.
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
        return this;
    }

    public MessageDialog setNegativeButton(CharSequence title, boolean isProminent,
                                           View.OnClickListener listener) {
        negativeButton.setText(title == null ? "" : title);
        setNegativeListener(isProminent, listener);
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param title       按钮文字ID
     * @param isProminent 是否突显
     * @param listener    事件
     */
    public MessageDialog setNegativeButton(int title, boolean isProminent, View.OnClickListener
            listener) {
        negativeButton.setText(title);
        setNegativeListener(isProminent, listener);
        return this;
    }

    public MessageDialog setNegativeListener(boolean isProminent, View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        // isProminent picks between the prominent and the plain button color state lists.
        negativeButton.setTextColor(getContext().getResources().getColorStateList(isProminent ?
                R.color.app_text_prominent_button : R.color.app_text_button));
        negativeListener = listener;
        return this;
    }

    /**
     * 显示只关闭窗口的消息
     * @param context 上下文
     * @param message 消息ID
     */
    public static void showMessage(Context context, int message) {
        // Same as showMessage with closeActivity false, so both buttons just close the dialog, and
        // the close button also calls hideKeyboard.
        showMessage(context, message, false);
    }

    /**
     * 显示消息
     * @param context 上下文
     * @param message 消息ID
     * @param closeActivity 是否关闭Activity
     */
    public static void showMessage(Context context, int message, boolean closeActivity) {
        // Not dismissable, so only the buttons close it: OK finishes the activity when
        // closeActivity is true and the context is an Activity, and Close calls hideKeyboard first
        // and then does the same.
        MessageDialog dlg = new MessageDialog(context);
        dlg.setMessageRes(message);
        dlg.setDismissable(false);
        dlg.setPositiveButton(R.string.ok, new FinishOnClickListener(closeActivity, context));
        dlg.setNegativeButton(R.string.dialog_close, new CloseActivityClickListener
                (context, closeActivity));
        dlg.show();
    }

    /**
     * 显示询问消息
     *
     * @param context         上下文
     * @param confirmMessage  询问消息
     * @param confirmListener 确定事件
     * @param cancelListener  取消事件
     */
    public static void showConfirm(Context context, int confirmMessage, View.OnClickListener
            confirmListener, View.OnClickListener cancelListener) {
        // OK forwards to confirmListener if there is one; Close forwards to cancelListener, or
        // calls hideKeyboard when it is null; either way the dialog dismisses afterward.
        MessageDialog dlg = new MessageDialog(context);
        dlg.setMessageRes(confirmMessage);
        dlg.setDismissable(false);
        dlg.setPositiveButton(R.string.ok, new DelegateClickListener(confirmListener));
        dlg.setNegativeButton(R.string.dialog_close, new ChainedClickListener(cancelListener,
                context));
        dlg.show();
    }
}
