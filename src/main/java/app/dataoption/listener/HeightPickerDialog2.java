/*
 * Full-screen dialog with two wheels for choosing a height range in centimetres, where the value 0
 * means no limit and is shown as the unlimited string. The first wheel offers 0 and then 140 to
 * 220. The second wheel is rebuilt from the first wheel's current value, so it offers 0 plus
 * heights at or above that value. The constructor sets up the window and binds the views. show()
 * builds both adapters in order and attaches the scroll listener that dismiss() later detaches.
 * Confirm reports the value under each wheel to the listener.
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

public class HeightPickerDialog2 extends Dialog implements View.OnClickListener {

    public Context context;
    public CityWheelView firstWheel;
    public CityWheelView secondWheel;
    public View cancelTop;
    public View cancelBottom;
    public View confirmView;
    public HeightAdapter firstAdapter;
    public HeightAdapter secondAdapter;

    /**
     * Stored at index 0 of both item lists; getItemText shows it as the unlimited string rather
     * than as 0cm.
     */
    public final int emptyValue = 0;

    /**
     * Inclusive bounds of the numeric entries. 140 to 220 gives 81 heights, so firstItems holds 82
     * entries once the leading 0 is added.
     */
    public final int minValue = 140;
    public final int maxValue = 220;

    /**
     * These hold values, not wheel indexes. They seed the wheel positions in show() and are
     * overwritten with the confirmed values.
     */
    public int selectedFirst, selectedSecond;
    public List<Integer> firstItems = new ArrayList<>();
    /**
     * Rebuilt in place by refreshSecondWheel, so its contents depend on where the first wheel
     * stood at the last refresh.
     */
    public List<Integer> secondItems = new ArrayList<>();
    public OnHeightSelectedListener listener;


    public interface OnHeightSelectedListener {
        /**
         * Called from confirm with the value under each wheel; either argument may be 0, the
         * no-limit entry.
         */
        void onHeightSelected(int first, int second);
    }

    public HeightPickerDialog2(Context context, OnHeightSelectedListener listener,
                               int selectedFirst, int selectedSecond) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.listener = listener;
        // The no-limit entry goes first, so index 0 means no limit on both wheels.
        firstItems.add(emptyValue);
        for (int i = minValue; i <= maxValue; i++) {
            firstItems.add(i);
        }
        this.selectedFirst = selectedFirst;
        this.selectedSecond = selectedSecond;

        // The layout must be set before the window changes and bindViews, because both look up
        // views inside it.
        setContentView(R.layout.dialog_height_picker);
        Window win = getWindow();
        // Lets the content draw under the status and navigation bars. The window height is then
        // set to status bar height plus screen height, and the status_bar spacer is sized to the
        // status bar so the content starts below it.
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int statusBarHeight = DensityUtils.getStatusBarHeight(this.context);
        int barHeight = DensityUtils.getScreenHeight(context);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + barHeight);
        findViewById(R.id.status_bar).getLayoutParams().height = statusBarHeight;
        setCancelable(true);
        // No adapters are built here; the wheels are filled only in show().
        bindViews();
    }

    /**
     * These static bridges give code outside this instance access to the wheels, adapters, context
     * and the refresh and highlight routines.
     */
    public static CityWheelView getFirstWheel(HeightPickerDialog2 dialog) {
        return dialog.firstWheel;
    }

    public static HeightAdapter getFirstAdapter(HeightPickerDialog2 dialog) {
        return dialog.firstAdapter;
    }

    public static CityWheelView getSecondWheel(HeightPickerDialog2 dialog) {
        return dialog.secondWheel;
    }

    public static HeightAdapter getSecondAdapter(HeightPickerDialog2 dialog) {
        return dialog.secondAdapter;
    }

    public static Context getDialogContext(HeightPickerDialog2 dialog) {
        return dialog.context;
    }

    public static void applyHighlight(HeightPickerDialog2 dialog, String selected, WheelAdapterBase adapter) {
        dialog.highlightSelected(selected, adapter);
    }

    public static void updateSecondWheel(HeightPickerDialog2 dialog, int selected) {
        dialog.refreshSecondWheel(selected);
    }

    @Override
    public void dismiss() {
        // Detaches the listener that show() attached, so repeated show and dismiss cycles do not
        // stack copies on the first wheel. The cancel buttons also end here, because Dialog.cancel
        // goes through dismiss.
        this.firstWheel.removeScrollingListener(this.scrollListener);
        super.dismiss();
    }

    public final void bindViews() {
        cancelTop = findViewById(R.id.topCancel);
        cancelBottom = findViewById(R.id.bottomCancel);
        confirmView = findViewById(R.id.confirm);
        cancelTop.setOnClickListener(this);
        cancelBottom.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        firstWheel = (CityWheelView) findViewById(R.id.wheel_birth_day);
        // Sets no inset for the divider lines and a light grey divider; the second wheel gets the
        // same setup.
        firstWheel.setDrawLinePadding(0);
        firstWheel.setDividerColor(0xFFE0E0E0);
        secondWheel = (CityWheelView) findViewById(R.id.wheel_birth_month);
        secondWheel.setDrawLinePadding(0);
        secondWheel.setDividerColor(0xFFE0E0E0);
        // Each wheel gets its own change listener, and each listener holds this dialog.
        firstWheel.addChangingListener(new FirstWheelScrollListener(this));
        secondWheel.addChangingListener(new SecondWheelScrollListener(this));
    }

    @Override
    public void show() {
        super.show();
        // Order matters here. refreshSecondWheel reads the first wheel's current item, so the
        // first wheel needs its adapter and position first.
        refreshFirstWheel();
        refreshSecondWheel(selectedSecond);
        firstWheel.addScrollingListener(this.scrollListener);
    }

    /**
     * 处理选中项目的文字颜色
     */
    public final void highlightSelected(String selected, WheelAdapterBase adapter) {
        // Compares each item view's text with selected: a match turns black and every other item
        // turns light grey. Each view is cast to TextView without a check.
        ArrayList<View> list = adapter.getItemViews();
        int i = 0;
        for (int len = list.size(); i < len; i++) {
            TextView textView = (TextView) list.get(i);
            if (selected.equals(textView.getText())) {
                textView.setTextColor(Color.parseColor("#000000"));
            } else {
                textView.setTextColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == this.cancelTop) {
            this.cancel();
        } else if (v == this.cancelBottom) {
            this.cancel();
        } else if (v == this.confirmView) {
            // Wheel indexes are mapped back to values through the same lists the adapters display;
            // index 0 yields 0, the no-limit entry.
            this.selectedFirst = this.firstItems.get(this.firstWheel.getCurrentItem());
            this.selectedSecond = this.secondItems.get(this.secondWheel.getCurrentItem());
            if (this.listener != null) {
                this.listener.onHeightSelected(this.selectedFirst, this.selectedSecond);
            }
            // Dismisses only after the listener has run; with a null listener the dialog still
            // closes.
            this.dismiss();
        }
        // Runs for every click, whichever button was pressed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 初始化第一个滚轮
     */
    public final void refreshFirstWheel() {
        // indexOf returns -1 for a value outside the list, such as 100; both -1 and 0 land on the
        // no-limit entry. Example: selectedFirst 175 gives index 36, because index 1 holds 140.
        int firstPosition = firstItems.indexOf(selectedFirst);
        if (firstPosition <= 0) {
            firstPosition = 0;
        }
        this.firstAdapter = new HeightAdapter(context, firstItems, firstPosition);
        // Five rows are visible. The adapter gets the same starting position that setCurrentItem
        // then applies.
        firstWheel.setVisibleItems(5);
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.setCurrentItem(firstPosition);
    }

    /**
     * Wheel adapter over a list of integer heights. It keeps the list it is given by reference,
     * not a copy.
     */
    class HeightAdapter extends WheelAdapterBase {

        public List<Integer> items;

        public HeightAdapter(Context context, List<Integer> items, int currentItem) {
            super(context, R.layout.view_wheel_item, currentItem);
            this.items = items;
            setItemTextResource(R.id.wheel_item);
        }

        @Override
        public View getItem(int index, View arg1, ViewGroup arg2) {
            return super.getItem(index, arg1, arg2);
        }

        @Override
        public CharSequence getItemText(int index) {
            Integer height = this.items.get(index);
            // Unboxes the Integer. 0 becomes the unlimited string, and any other value, such as
            // 175, becomes "175cm".
            if (height == 0) {
                return context.getString(R.string.unlimited);
            }
            return height + "cm";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }

    public final void refreshSecondWheel(int selected) {
        // Clears and refills the shared list: 0 first, then every height from the first wheel's
        // value up to 220, unless the first wheel is on no limit.
        this.secondItems.clear();
        this.secondItems.add(emptyValue);
        int lastValue;
        if (firstWheel.getCurrentItem() != 0) {
            lastValue = this.firstItems.get(this.firstWheel.getCurrentItem());
            // Example: with the first wheel on 175, the list is 0 plus 175 to 220, which is 47
            // entries. With the first wheel on index 0 the list is just [0].
            for (int i = lastValue; i <= maxValue; i++) {
                secondItems.add(i);
            }
        }
        // A selected value below the new lower bound, or 0, falls back to no limit. Example:
        // selected 180 with a lower bound of 175 lands on index 6.
        int lastPosition = secondItems.indexOf(selected);
        if (lastPosition <= 0) {
            lastPosition = 0;
        }
        this.secondAdapter = new HeightAdapter(context, secondItems, lastPosition);
        secondWheel.setVisibleItems(5);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(lastPosition);
    }


    /**
     * 滚轮滚动监听
     */
    public CityWheelView.OnWheelScrollListener scrollListener = new WheelStopListener(this);

}
