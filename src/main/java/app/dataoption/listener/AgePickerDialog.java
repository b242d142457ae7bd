/*
 * Shows a full-screen dialog with two linked wheels for picking an age range, where 0 means
 * unlimited and real ages run from 18 to 60. The constructor fills the minimum options and binds
 * the views. show() positions the minimum wheel first, then derives the maximum options from it,
 * and only then attaches the scroll listener that rebuilds the maximum wheel whenever the minimum
 * wheel stops. Confirm turns both wheel positions back into ages for the AgeSelectListener.
 */
package app.dataoption.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.widget.wheel.WheelAdapterBase;
import app.util.DensityUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AgePickerDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public CityWheelView minAgeWheel;
    /**
     * Created in setupMinAgeWheel() during show(), so it is null between construction and the
     * first show().
     */
    public AgeWheelAdapter minAgeAdapter;

    public CityWheelView maxAgeWheel;
    /**
     * A new instance is made on every rebuildMaxAgeWheel() call, so callers should fetch it
     * through getMaxAgeAdapter() each time rather than keep a reference.
     */
    public AgeWheelAdapter maxAgeAdapter;

    public int minAge;
    public int maxAge;

    public View outsideView;
    public View cancelButton;
    public View confirmButton;
    public AgeSelectListener selectListener;

    /**
     * The wheels' current items are indexes into these lists. minAgeOptions is fixed at [0,
     * 18..60], 44 entries. maxAgeOptions is refilled by rebuildMaxAgeWheel().
     */
    public List<Integer> minAgeOptions = new ArrayList<>();
    public List<Integer> maxAgeOptions = new ArrayList<>();

    /**
     * A single shared instance, so dismiss() removes the same listener object that show() added.
     */
    public CityWheelView.OnScrollListener scrollListener = new WheelScrollListener(this);

    public AgePickerDialog(Context context,
                           AgeSelectListener selectListener,
                           int minAge, int maxAge) {
        super(context, R.style.Dialog_TransparentNoDim);
        this.context = context;
        this.selectListener = selectListener;

        minAgeOptions.add(0);
        for (int i = 18; i <= 60; i++) {
            minAgeOptions.add(i);
        }

        this.minAge = minAge;
        this.maxAge = maxAge;

        setContentView(R.layout.view_age_picker);
        Window window = getWindow();
        // Lets the window draw behind the system bars. Its height is the status bar height plus
        // the screen height, so it covers the whole display.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int statusHeight = DensityUtils.getStatusBarHeight(this.context);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                statusHeight + DensityUtils.getScreenHeight(context));
        // 调整顶部间距
        findViewById(R.id.status_bar).getLayoutParams().height = statusHeight;

        setCancelable(true);

        bindViews();
    }

    /**
     * These static accessors let the listener classes in this package reach the current wheels and
     * adapters when an event fires.
     */
    public static CityWheelView getMinAgeWheel(AgePickerDialog dialog) {
        return dialog.minAgeWheel;
    }

    public static AgeWheelAdapter getMinAgeAdapter(AgePickerDialog dialog) {
        return dialog.minAgeAdapter;
    }

    public static CityWheelView getMaxAgeWheel(AgePickerDialog dialog) {
        return dialog.maxAgeWheel;
    }

    public static AgeWheelAdapter getMaxAgeAdapter(AgePickerDialog dialog) {
        return dialog.maxAgeAdapter;
    }

    public static void highlightLabel(AgePickerDialog dialog, String newText, WheelAdapterBase adapter) {
        dialog.highlightSelectedLabel(newText, adapter);
    }

    public static void updateMaxAge(AgePickerDialog dialog, int age) {
        dialog.rebuildMaxAgeWheel(age);
    }

    @Override
    public void dismiss() {
        // show() adds this listener on each call, so removing it here keeps each show/dismiss
        // cycle balanced.
        minAgeWheel.removeScrollingListener(scrollListener);
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == outsideView) {
            cancel();

        } else if (view == cancelButton) {
            cancel();

        } else if (view == confirmButton) {
            // Wheel positions index the option lists. A 0 from either list is passed on as
            // "unlimited".
            minAge = minAgeOptions.get(minAgeWheel.getCurrentItem());
            maxAge = maxAgeOptions.get(maxAgeWheel.getCurrentItem());
            if (selectListener != null) {
                selectListener.onAgeSelected(minAge, maxAge);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
        super.show();

        // Order matters: rebuildMaxAgeWheel() reads minAgeWheel's current item, so the minimum
        // wheel must be positioned first. The scroll listener goes on last, after the initial
        // maxAge has been preselected.
        setupMinAgeWheel();
        rebuildMaxAgeWheel(maxAge);
        minAgeWheel.addScrollingListener(scrollListener);
    }

    // 根据当前最小年龄重建最大年龄选项
    private void rebuildMaxAgeWheel(int age) {
        // Refills the same list the old adapter holds, then wraps it in a new adapter. With the
        // minimum on unlimited (index 0), only [0] remains. Otherwise the list runs from the
        // chosen minimum to 60. Example: minimum index 5 is age 22, which gives [0, 22..60], 40
        // entries.
        maxAgeOptions.clear();
        maxAgeOptions.add(0);

        if (minAgeWheel.getCurrentItem() != 0) {
            int minAge = minAgeOptions.get(minAgeWheel.getCurrentItem());
            for (int i = minAge; i <= 60; i++) {
                maxAgeOptions.add(i);
            }
        }

        // indexOf returns -1 when the age is not in the new range, and the clamp turns that into
        // 0, the unlimited entry. Example: age 30 with minimum 22 gives index 9. Age 20 gives -1,
        // which becomes 0.
        int currentSelectedIndex = maxAgeOptions.indexOf(age);
        if (currentSelectedIndex <= 0) {
            currentSelectedIndex = 0;
        }

        maxAgeAdapter = new AgeWheelAdapter(
                context,
                maxAgeOptions,
                currentSelectedIndex);

        maxAgeWheel.setVisibleItems(5);
        maxAgeWheel.setViewAdapter(maxAgeAdapter);
        maxAgeWheel.setCurrentItem(currentSelectedIndex);
    }

    private void bindViews() {
        outsideView = findViewById(R.id.base_view);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);

        outsideView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        minAgeWheel = (CityWheelView) findViewById(R.id.minAgeWheel);
        minAgeWheel.setDrawLinePadding(0);
        minAgeWheel.setDividerColor(0xFFE0E0E0);
        maxAgeWheel = (CityWheelView) findViewById(R.id.maxAgeWheel);
        maxAgeWheel.setDrawLinePadding(0);
        maxAgeWheel.setDividerColor(0xFFE0E0E0);

        minAgeWheel.addChangingListener(new MinAgeWheelListener(this));
        maxAgeWheel.addChangingListener(new MaxAgeWheelListener(this));
    }

    private void setupMinAgeWheel() {
        // Ages outside 18..60 give -1 and fall back to unlimited. Example: minAge 25 selects index
        // 8.
        int currentSelectedIndex = minAgeOptions.indexOf(minAge);
        if (currentSelectedIndex <= 0) {
            currentSelectedIndex = 0;
        }

        minAgeAdapter = new AgeWheelAdapter(
                context,
                minAgeOptions,
                currentSelectedIndex);

        minAgeWheel.setVisibleItems(5);
        minAgeWheel.setViewAdapter(minAgeAdapter);
        minAgeWheel.setCurrentItem(currentSelectedIndex);
    }

    private void highlightSelectedLabel(String newText, WheelAdapterBase adapter) {
        // Each item view is cast to TextView, so the item layout's root must be a TextView. The
        // label that matches turns black and the rest turn light grey.
        ArrayList<View> itemViews = adapter.getItemViews();
        int size = itemViews.size();
        for (int i = 0;i < size;i++) {
            View itemView = itemViews.get(i);
            TextView textView = (TextView) itemView;
            if (newText.equals(textView.getText())) {
                textView.setTextColor(Color.parseColor("#000000"));
            } else {
                textView.setTextColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    public interface AgeSelectListener {
        void onAgeSelected(int minAge, int maxAge);
    }

    /**
     * Keeps the list it is given, not a copy, so later changes to that list show through this
     * adapter.
     */
    class AgeWheelAdapter extends WheelAdapterBase {

        public List<Integer> ages;

        public AgeWheelAdapter(Context context,
                               List<Integer> ages,
                               int currentItemIndex) {
            super(context, R.layout.view_wheel_age_item, currentItemIndex);
            this.ages = ages;

            setTextViewId(R.id.time);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public int getItemCount() {
            return ages.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            int age = ages.get(index);
            // 0 shows the localized unlimited string. Other ages print as plain numbers. Both
            // results are Strings, which the wheel listeners' casts rely on.
            if (age == 0) {
                return context.getString(R.string.unlimited);
            } else {
                return age + "";
            }
        }

    }
}
