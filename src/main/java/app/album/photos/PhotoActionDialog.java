/*
 * A dialog that invites the user to add a photo. It fills in a header icon and five labelled
 * option rows from resources: the experiment variant picks the option set, and the title and
 * subtitle change when the host is a private chat screen. Only the confirm button runs the
 * listener's action and sends an analytics event with the target id. Both buttons close the
 * dialog, and tapping outside it cancels it.
 */
package app.album.photos;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConstants;
import app.config.ExperimentGroups;
import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhotoActionDialog extends Dialog implements View.OnClickListener {
    public Context context;
    /**
     * Passed to the choose-photo analytics event when confirm is tapped; it is not used for
     * anything else.
     */
    public String targetId;

    public View cancelButton;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView option1Text;
    public TextView option2Text;
    public TextView option3Text;
    public TextView option4Text;
    public TextView option5Text;
    public View actionButton;
    /**
     * May be null, and then confirm only dismisses the dialog without running an action or sending
     * the event.
     */
    public PhotoActionListener listener;

    public PhotoActionDialog(Context context,
                             PhotoActionListener listener,
                             String targetId) {
        super(context, R.style.AppDialogStyle);
        // The layout has to be set before initViews looks up views, or findViewById would find
        // nothing.
        setContentView(R.layout.dialog_photo_action);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.listener = listener;
        this.targetId = targetId;
        // initViews reads this.context, so it has to run after the fields are assigned.
        initViews();
    }

    @SuppressLint("ResourceType")
    public final void initViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        icon = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);

        option1Text = findViewById(R.id.tv_option_1);
        option2Text = findViewById(R.id.tv_option_2);
        option3Text = findViewById(R.id.tv_option_3);
        option4Text = findViewById(R.id.tv_option_4);
        option5Text = findViewById(R.id.tv_option_5);
        actionButton = findViewById(R.id.btn_confirm);

        cancelButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Any other host keeps the title and subtitle that the layout defines.
        if (context instanceof PrivateChatActivity) {
            titleText.setText(R.string.chat_add_photo_title);
            subtitleText.setText(R.string.chat_add_photo_subtitle);
        }

        // Any resource failure is caught and logged, such as an array with fewer than five
        // entries. Rows that were not reached keep what the layout defines.
        try {
            String[] options;
            TypedArray ta;
            // Variant B gets its own header icon and its own label and icon arrays. Any other
            // value, including null, falls through to the default set.
            if (ExperimentGroups.VARIANT_B.equals(AppConstants.variant)) {
                icon.setImageResource(R.drawable.ic_face_action_add_photo);
                options = context.getResources().getStringArray(R.array.photo_action_variant_b_labels);
                ta = context.getResources().obtainTypedArray(R.array.photo_action_variant_b_icons);
            } else {
                icon.setImageResource(R.drawable.dialog_add_photo_icon);
                options = context.getResources().getStringArray(R.array.photo_action_labels);
                ta = context.getResources().obtainTypedArray(R.array.photo_action_icons);
            }

            // Labels are read by index 0 to 4, so the chosen string array needs at least five
            // entries.
            option1Text.setText(options[0]);
            option2Text.setText(options[1]);
            option3Text.setText(options[2]);
            option4Text.setText(options[3]);
            option5Text.setText(options[4]);

            // TypedArray 用完必须回收
            option1Text.setCompoundDrawablesWithIntrinsicBounds(0, ta.getResourceId(0, R.drawable.shape_option_placeholder), 0, 0);
            // As with the first row, each icon sits above its label, and an index with no resource
            // falls back to the placeholder shape.
            option2Text.setCompoundDrawablesWithIntrinsicBounds(0, ta.getResourceId(1, R.drawable.shape_option_placeholder), 0, 0);
            option3Text.setCompoundDrawablesWithIntrinsicBounds(0, ta.getResourceId(2, R.drawable.shape_option_placeholder), 0, 0);
            option4Text.setCompoundDrawablesWithIntrinsicBounds(0, ta.getResourceId(3, R.drawable.shape_option_placeholder), 0, 0);
            option5Text.setCompoundDrawablesWithIntrinsicBounds(0, ta.getResourceId(4, R.drawable.shape_option_placeholder), 0, 0);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks on any other view change nothing in the dialog and only reach the tracking call
        // at the end.
        if (v == cancelButton) {
            dismiss();
        } else if (v == actionButton) {
            if (listener != null) {
                // The event is sent only when a listener exists, and only after its action has
                // run.
                listener.onAction();
                AnalyticsTracker.trackChoosePhoto(targetId);
            }
            dismiss();
        }
        // Runs for every click, whether or not the view was one of the two buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback for the confirm button; it is called before the dialog dismisses itself.
     */
    public static interface PhotoActionListener {
        void onAction();
    }
}
