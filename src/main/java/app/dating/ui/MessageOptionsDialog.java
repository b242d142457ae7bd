/*
 * Shows a dialog of five options pinned to the bottom of the screen at full width. The constructor
 * applies the layout and window settings, then binds every option view to this dialog as its click
 * listener. The home-page option is handled inside the dialog using the id from setUserId. The
 * chat, favorite and report options are forwarded to the OptionListener. Each of these four
 * options dismisses the dialog, and the cancel option cancels it.
 */
package app.dating.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageOptionsDialog extends Dialog implements View.OnClickListener {

    /**
     * The method names do not follow the view order: chatView calls onSecondAction, favoriteView
     * calls onPrimaryAction and reportView calls onThirdAction.
     */
    public interface OptionListener {
        void onPrimaryAction();
        void onSecondAction();
        void onThirdAction();
    }

    public Context context;

    public View homepageView;
    public View chatView;
    public View favoriteView;
    public View reportView;
    public View cancelView;

    public OptionListener listener;
    /**
     * userId stays null until setUserId is called; a home-page tap then only dismisses the dialog.
     */
    public Long userId;

    public MessageOptionsDialog(Context context, OptionListener listener) {
        super(context, R.style.dialog_info);
        setContentView(R.layout.dialog_message_options);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.context = context;
        this.listener = listener;

        // initViews runs last because it finds its views in the layout set above.
        initViews();
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == homepageView) {
            if (userId != null) {
                UserHomePageActivity.startHomePage(context, "私信更多_个人主页", userId);
            }
            dismiss();
        } else if (v == chatView) {
            if (listener != null) {
                listener.onSecondAction();
            }
            dismiss();
        } else if (v == favoriteView) {
            if (listener != null) {
                listener.onPrimaryAction();
            }
            dismiss();
        } else if (v == reportView) {
            if (listener != null) {
                listener.onThirdAction();
            }
            dismiss();
        } else if (v == cancelView) {
            // cancel is used rather than dismiss, so any cancel listener set on the dialog fires
            // before it closes.
            cancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void initViews() {
        homepageView = findViewById(R.id.message_profile);
        chatView = findViewById(R.id.message_chat);
        favoriteView = findViewById(R.id.message_favorite);
        reportView = findViewById(R.id.message_report);
        cancelView = findViewById(R.id.message_cancel);

        homepageView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
}
