/*
 * Shows a popup with one or two text actions and an arrow, centred horizontally on an anchor view.
 * The constructor inflates the layout, sizes the window to its content with a transparent
 * background, and hides the second action and the divider when twoAction is false. showAt measures
 * the content, then places the popup below the anchor with the top arrow when the anchor is near
 * the screen top, or above it with the bottom arrow otherwise. A tap on either action calls the
 * listener and dismisses the popup.
 */
package app.dating.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DensityUtils;

public class MessagePopupMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Callers subclass this and override the actions they use; onActionTwo does nothing unless
     * overridden.
     */
    public static class PopupListener {
        public void onActionOne() {
            throw null;
        }
        public void onActionTwo() {
        }
    }

    public View container;
    public ImageView topArrow;
    public ImageView bottomArrow;
    public View divider;
    public TextView actionOneText;
    public TextView actionTwoText;

    public Context context;
    public PopupListener listener;

    public MessagePopupMenu(Context context, PopupListener listener) {
        // This constructor always shows both actions.
        this(context, true, listener);
    }

    public MessagePopupMenu(Context context, boolean twoAction, PopupListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_popup_menu, null);
        setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        initViews(contentView, twoAction);
    }

    /**
     * Action one is made visible with the new text, and the divider copies action two's
     * visibility, so the divider shows only when both actions are visible.
     */
    public void setTipText(String text) {
        actionOneText.setText(text);
        actionOneText.setVisibility(View.VISIBLE);
        divider.setVisibility(actionTwoText.getVisibility());
    }

    public final void initViews(View contentView, boolean twoAction) {
        container = contentView.findViewById(R.id.popup_container);
        topArrow = contentView.findViewById(R.id.iv_top);
        bottomArrow = contentView.findViewById(R.id.iv_bottom);
        divider = contentView.findViewById(R.id.divider);
        actionOneText = contentView.findViewById(R.id.text_option_one);
        actionTwoText = contentView.findViewById(R.id.text_option_two);

        if (!twoAction) {
            actionTwoText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        actionOneText.setOnClickListener(this);
        actionTwoText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == actionOneText) {
            if (listener != null) {
                listener.onActionOne();
            }
            dismiss();
        } else if (v == actionTwoText) {
            if (listener != null) {
                listener.onActionTwo();
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showAt(View parent, int y_px) {
        int width = parent.getWidth();
        // Measuring with UNSPECIFIED gives the container's natural size before the popup is shown;
        // both offsets below depend on it.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown offsets from the anchor's left edge. For example, an anchor 1080 px wide
        // and a popup 400 px wide give offsetX 340, which centres the popup.
        int offsetX = (width - container.getMeasuredWidth()) / 2;
        int statusBarHeight1 = 0;
        //获取status_bar_height资源的ID
        Resources resources = context.getResources();
        // The system status bar height is looked up by name; if it is not found it stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight1 = resources.getDimensionPixelSize(resourceId);
        }
        int offsetY;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // When the anchor's top is within status bar height plus 44 dp of the screen top, there is
        // no room above it, so the popup drops below the anchor and y_px is converted as dp.
        if (location[1] <= statusBarHeight1 + DensityUtils.dp(context, 44)) {
            bottomArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.VISIBLE);
            offsetY = DensityUtils.dp(context, y_px);
        } else {
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
            // showAsDropDown starts below the anchor, so subtracting the anchor height, the popup
            // height and the gap places the popup above the anchor. For example, an anchor of 100
            // px, a popup of 80 px and dp(y_px) of 10 px give offsetY -190.
            offsetY = 0 - parent.getHeight() - container.getMeasuredHeight() - DensityUtils.dp(context, y_px);
        }

        this.showAsDropDown(parent, offsetX, offsetY);
    }
}
