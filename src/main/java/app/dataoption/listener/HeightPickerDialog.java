/*
 * Shows a full-screen, cancelable dialog with one wheel of heights from 140 to 220 cm and passes
 * the confirmed height to a HeightSelectListener. The constructor builds the value list, clamps
 * the starting height, sizes the window and binds the buttons and wheel. show() builds the adapter
 * and positions the wheel. HeightScrollListener, attached to the wheel, reads the wheel and
 * adapter through the static accessors and calls colorItems so the current row is drawn black.
 * Wheel index i stands for values.get(i), which is 140 + i.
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

/**
 * 身高选择弹窗
 */

public class HeightPickerDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public HeightSelectListener listener;

    /**
     * Used when the given height lies outside minValue..maxValue.
     */
    public final int defaultValue = 160;
    public final int minValue = 140;
    public final int maxValue = 220;
    /**
     * Every whole height from minValue to maxValue inclusive, 81 entries; index 0 is 140 and index
     * 80 is 220.
     */
    public ArrayList<Integer> values;

    public View backButton;
    public View cancelButton;
    public View confirmButton;
    public CityWheelView wheelView;
    public HeightPickerAdapter adapter;
    /**
     * Within minValue..maxValue once the constructor finishes; replaced by the confirmed value on
     * confirm.
     */
    public int selectedValue;


    public HeightPickerDialog(Context context, HeightSelectListener listener, int height) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.listener = listener;

        // 身高列表
        values = new ArrayList<>();
        for (int i = minValue; i <= maxValue; i++) {
            values.add(i);
        }

        // 选中的值
        selectedValue = height;
        // Out-of-range input such as 0 or 250 falls back to 160, so the list always contains
        // selectedValue.
        if(selectedValue < minValue || selectedValue > maxValue){
            selectedValue = defaultValue;
        }

        setContentView(R.layout.dialog_one_wheel);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lays the content out behind the status and navigation bars; the window height and the
        // top_holder height below compensate for that.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        int status_bar_height = DensityUtils.getStatusBarHeight(this.context);
        int screen_height = DensityUtils.getScreenHeight(context);
        // Height is status bar plus screen height, so the dialog also covers the area under the
        // status bar.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, status_bar_height + screen_height);


        /* 给上方控件高度赋值为statusBar高度 */
        View topView = findViewById(R.id.top_holder);
        // top_holder takes the status bar's height, keeping the dialog content below the status
        // bar.
        topView.getLayoutParams().height = status_bar_height;


        setCancelable(true);

        // Must run after setContentView, since it looks up views in the dialog layout.
        bindViews();
    }


    /**
     * 供滚动监听读取滚轮
     */
    public static CityWheelView getWheelView(HeightPickerDialog dialog) {
        return dialog.wheelView;
    }

    /**
     * 供滚动监听读取适配器
     */
    public static HeightPickerAdapter getAdapter(HeightPickerDialog dialog) {
        return dialog.adapter;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Back and cancel both cancel() without calling the listener.
        if (v == backButton) {
            cancel();
        } else if (v == cancelButton) {
            cancel();
        } else if (v == confirmButton) {
            int selectedIndex = wheelView.getCurrentItem();
            // The index maps straight into values; for example, index 35 yields 175.
            int value = values.get(selectedIndex);
            selectedValue = value;

            if (listener != null) {
                listener.onHeightSelected(selectedValue);
            }
            dismiss();
        }
        // Runs for every click, after the dialog has been cancelled or dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void show() {
        super.show();

        // Adapter and position are rebuilt on every show, so reopening after a confirm starts at
        // the last confirmed height.
        setupWheel();
    }


    /**
     * 供滚动监听刷新选中颜色
     */
    public static void colorItems(HeightPickerDialog dialog, String message, WheelAdapterBase adapter) {
        dialog.colorItems(message, adapter);
    }


    /**
     * 设置滚轮
     */
    public final void setupWheel() {
        // selectedValue is boxed and found with Integer.equals; for 175 the index is 175 - 140 =
        // 35, and for the 160 fallback it is 20. The guard below maps any negative result to 0.
        int currentIndex = values.indexOf(selectedValue);
        if (currentIndex <= 0) {
            currentIndex = 0;
        }
        adapter = new HeightPickerAdapter(context, values, currentIndex);
        // Five rows are visible at once.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(currentIndex);
    }

    /**
     * 绑定控件
     */
    public final void bindViews() {
        backButton = findViewById(R.id.back_button);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        wheelView = (CityWheelView) findViewById(R.id.wheel);
        wheelView.setDrawLinePadding(0);
        wheelView.setDividerColor(0xffe0e0e0);
        // The listener recolors rows on each wheel change, reading the adapter that setupWheel
        // creates.
        wheelView.addChangingListener(new HeightScrollListener(this));
    }


    /**
     * 选中颜色标示
     */
    public final void colorItems(String message, WheelAdapterBase adapter) {
        // message is the current row's label, such as "175cm"; labels are unique, so only that row
        // turns black and every other held row turns grey.
        ArrayList<View> items = adapter.getItemViews();
        for (int i = 0, size = items.size(); i < size; i++) {
            View item = items.get(i);
            TextView tv = (TextView) item;
            if (message.equals(tv.getText())) {
                tv.setTextColor(Color.parseColor("#000000"));
            } else {
                tv.setTextColor(Color.parseColor("#b3b3b3"));
            }
        }
    }


    /**
     * 身高选择监听
     */
    public interface HeightSelectListener {
        void onHeightSelected(int value);
    }


    /**
     * 身高选择器适配器
     */
    class HeightPickerAdapter extends WheelAdapterBase {
        /**
         * Holds the dialog's own values list, not a copy.
         */
        public ArrayList<Integer> values;

        public HeightPickerAdapter(Context context, ArrayList<Integer> values, int currentIndex) {
            super(context, R.layout.view_wheel_item, currentIndex);
            this.values = values;
            setItemTextResource(R.id.wheel_item);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return values.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            int value = values.get(index);
            // The label is the number with a cm suffix, so 175 becomes "175cm"; colorItems matches
            // on this exact text.
            String valueStr = String.valueOf(value) + "cm";
            return valueStr;
        }
    }

}
