/*
 * A popup window inflated from popup_photo_action that offers two options, calls the matching
 * PhotoActionCallback method on a tap and then dismisses itself. It wraps its content, has a
 * transparent background, takes focus and closes on an outside touch. With a null callback, a tap
 * only dismisses it.
 */
package app.album.photos;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotia.meeu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhotoActionPopup extends PopupWindow implements View.OnClickListener {

    public Context context;
    public PhotoActionCallback callback;
    public View topOption;
    public View bottomOption;

    public PhotoActionPopup(Context context, PhotoActionCallback callback) {
        // Delegates with autoDismiss set to true.
        this(context, true, callback);
    }

    public PhotoActionPopup(Context context, boolean autoDismiss, PhotoActionCallback l) {
        super(context);

        this.context = context;
        this.callback = l;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_photo_action, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        // Each field holds the other layout view: bottomOption is the layout's topOption and
        // topOption is its bottomOption. onClick crosses back, so the layout's topOption view
        // reaches onTopOptionClick. Change both places together or the two options swap.
        bottomOption = contentView.findViewById(R.id.topOption);
        topOption = contentView.findViewById(R.id.bottomOption);

        topOption.setOnClickListener(PhotoActionPopup.this);
        bottomOption.setOnClickListener(PhotoActionPopup.this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The callback runs before dismiss, and any other view only reaches the tracking call.
        if(v == topOption) {
            if (callback != null) {
                callback.onBottomOptionClick();
            }
            dismiss();
        } else if(v == bottomOption) {
            if (callback != null) {
                callback.onTopOptionClick();
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface PhotoActionCallback {
        void onBottomOptionClick();
        void onTopOptionClick();
    }
}
