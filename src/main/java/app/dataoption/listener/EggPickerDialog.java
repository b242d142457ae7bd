/*
 * Shows a full-screen, cancelable dialog with one wheel for picking an EggInfo and hands the
 * confirmed choice to an EggSelectListener. The constructor copies the map's values into eggs,
 * sizes the window and binds the buttons and wheel. show() then builds the adapter and positions
 * the wheel, so adapter stays null until the first show. The static accessors and colorItems are
 * there for the wheel's change listener, a CityPickerScrollListener attached in bindViews. Confirm
 * reads the wheel's current index back into eggs, so the wheel rows and the list must keep the
 * same order.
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
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 蛋蛋选择弹窗
 */

public class EggPickerDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public EggSelectListener listener;
    /**
     * Wheel rows, index for index: wheel index i shows and confirms eggs.get(i).
     */
    public ArrayList<EggInfo> eggs = new ArrayList<>();
    public View backButton;
    public View cancelButton;
    public View confirmButton;
    public CityWheelView wheelView;
    public EggPickerAdapter adapter;
    /**
     * Preselected entry when the wheel is set up; replaced by the confirmed entry on confirm, so a
     * later show() starts there.
     */
    public EggInfo selectedEgg;


    public EggPickerDialog(Context context, EggSelectListener listener, EggInfo info, EggInfo selectedEgg) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.listener = listener;

        // Only the map's values are kept and the keys are dropped; row order follows the map's key
        // iteration order.
        for (Integer key : info.map.keySet()) {
            eggs.add(info.map.get(key));
        }

        // 选中的egg
        this.selectedEgg = selectedEgg;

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
    public static CityWheelView getWheelView(EggPickerDialog dialog) {
        return dialog.wheelView;
    }

    /**
     * 供滚动监听读取适配器
     */
    public static EggPickerAdapter getAdapter(EggPickerDialog dialog) {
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
            // The wheel index maps straight into eggs because the adapter was built from this same
            // list.
            EggInfo egg = eggs.get(wheelView.getCurrentItem());
            selectedEgg = egg;

            if (listener != null) {
                listener.onEggSelected(selectedEgg);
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
        // the last confirmed egg.
        setupWheel();
    }


    /**
     * 供滚动监听刷新选中颜色
     */
    public static void colorItems(EggPickerDialog dialog, String message, WheelAdapterBase adapter) {
        dialog.colorItems(message, adapter);
    }


    /**
     * 设置滚轮
     */
    public final void setupWheel() {
        int placeIndex = 0;
        if (selectedEgg != null) {
            // indexOf compares with EggInfo.equals; an egg not in the list gives -1, which the
            // check below turns into 0, the first row.
            placeIndex = eggs.indexOf(selectedEgg);
        }
        if (placeIndex <= 0) {
            placeIndex = 0;
        }
        adapter = new EggPickerAdapter(context, eggs, placeIndex);
        // Five rows are visible at once.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(placeIndex);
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
        wheelView.addChangingListener(new CityPickerScrollListener(this));
    }


    /**
     * 选中颜色标示
     */
    public final void colorItems(String message, WheelAdapterBase adapter) {
        // Recolors every item view the adapter holds: a row whose text equals message turns black
        // and every other row turns grey, so rows sharing the current row's text are all
        // highlighted.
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
     * 蛋蛋选择监听
     */
    public interface EggSelectListener {
        void onEggSelected(EggInfo egg);
    }


    /**
     * 蛋蛋选择器适配器
     */
    class EggPickerAdapter extends WheelAdapterBase {
        /**
         * Holds the dialog's own eggs list, not a copy, so the count and labels follow that list.
         */
        public ArrayList<EggInfo> eggs;

        public EggPickerAdapter(Context context, ArrayList<EggInfo> eggs, int currentIndex) {
            super(context, R.layout.view_wheel_item, currentIndex);
            this.eggs = eggs;
            setItemTextResource(R.id.wheel_item);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return eggs.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            EggInfo egg = eggs.get(index);
            // The row label is the egg's sub-type text.
            String country = egg.getSubTypeText();
            return country;
        }
    }

}
