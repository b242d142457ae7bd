/*
 * A full-screen dialog that picks one SchoolRecord from a wheel. The constructor loads the list,
 * sets up the window and binds the views. Each show() then rebuilds the wheel adapter at the last
 * chosen record. When scrolling stops, CityWheelScrollListener calls highlightSelected so that the
 * centered text is darkened. Confirm stores the wheel's current record, passes it to the listener
 * and dismisses the dialog. Title and cancel taps cancel it. Because the adapter exists only after
 * show(), the scroll callback and highlighting depend on that order.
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

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;
import com.zalnotia.meeu.entity.SchoolRecord;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.ui.widget.wheel.WheelAdapterBase;
import app.util.DensityUtils;

public class SchoolPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for building the wheel adapter on each refresh.
     */
    public Context context;

    public CityWheelView wheelView;
    public ArrayList<SchoolRecord> schools;
    public SchoolWheelAdapter wheelAdapter;

    /**
     * The initial preselection. It is replaced on confirm, so the next show() starts at the last
     * confirmed record.
     */
    public SchoolRecord selected;

    public View titleView, confirmView, cancelView;
    public OnSchoolSelectedListener listener;

    /**
     * Receives the record chosen on confirm. It is not called on cancel.
     */
    public interface OnSchoolSelectedListener {
        void onSchoolSelected(SchoolRecord school);
    }

    public SchoolPickerDialog(Context context, OnSchoolSelectedListener listener, SchoolRecord selected) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.listener = listener;
        // Loaded once here. Later shows reuse the same list.
        this.schools = SchoolRecord.getList(context);
        this.selected = selected;
        setContentView(R.layout.dialog_address_picker);

        Window window = getWindow();
        // Lets the content draw under the status and navigation bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int paddingTop = DensityUtils.getStatusBarHeight(this.context);
        // The height covers the screen plus the status bar. For example, 1920 plus 72 gives 1992.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(context) + paddingTop);
        View v = findViewById(R.id.statusBarHeightView);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Sizes the spacer view to the status bar height so the content starts below it.
        lp.height = paddingTop;

        setCancelable(true);

        // Must run after setContentView, because it looks up views in that layout.
        bindViews();

    }

    /**
     * These static helpers give CityWheelScrollListener access to the wheel, the adapter and the
     * highlighting.
     */
    public static CityWheelView getWheelView(SchoolPickerDialog dialog) {
        return dialog.wheelView;
    }

    public static SchoolWheelAdapter getWheelAdapter(SchoolPickerDialog dialog) {
        return dialog.wheelAdapter;
    }

    public static void highlight(SchoolPickerDialog dialog, String value, WheelAdapterBase adapter) {
        dialog.highlightSelected(value, adapter);
    }

    // 重新加载滚轮数据并显示
    public final void refreshWheel() {
        // 根据上一次选择的数据，来确定第一次显示的数据
        int selectIndex = selected == null ? 0 : schools.indexOf(selected);
        // indexOf returns -1 when selected is not in the list, so it falls back to the first row.
        // For example, -1 becomes 0.
        if(selectIndex <=0){
            selectIndex = 0;
        }
        // A new adapter is made on each call, so the wheel always starts from the current
        // selection.
        wheelAdapter = new SchoolWheelAdapter(context, schools, selectIndex);
        // Five rows are visible at a time.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(selectIndex);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.view_title);
        cancelView = findViewById(R.id.View_cancel);
        confirmView = findViewById(R.id.view_confirm);
        // Tapping the title area closes the dialog the same way cancel does.
        titleView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        wheelView = (CityWheelView) findViewById(R.id.wheel_city);
        wheelView.setDrawLinePadding(0);
        wheelView.setDividerColor(0xffe0e0e0);
        // Highlighting happens only when scrolling ends, not on every position change.
        wheelView.addScrollingListener(new CityWheelScrollListener(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == titleView) {
            // cancel() closes the dialog without touching selected or calling the listener.
            cancel();
        } else if (v == cancelView) {
            cancel();
        } else if (v == confirmView) {
            // The record at the wheel's centered index becomes the new selection before the
            // listener runs.
            selected = schools.get(wheelView.getCurrentItem());
            // The listener is optional. Without one, confirm just records the selection and
            // closes.
            if (listener != null) {
                listener.onSchoolSelected(selected);
            }
            // dismiss rather than cancel is used here, which marks this as a completed choice.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
        // Rebuilt after super.show, so every opening reflects the current selected value.
        refreshWheel();
    }

    // 根据数据设置选中项的文本颜色
    public final void highlightSelected(String value, WheelAdapterBase adapter) {
        // Covers only the item views the adapter has created. Rows whose text equals value turn
        // black and the rest turn grey. If two schools share a text, both are darkened.
        ArrayList<View> views = adapter.getItemViews();
        int count = views.size();
        for (int i = 0; i < count; i++) {
            TextView itemView = (TextView) views.get(i);
            if (value.equals(itemView.getText())) {
                itemView.setTextColor(Color.parseColor("#000000"));
            } else {
                itemView.setTextColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    /**
     * Shows each record's text in tv_address of item_address, in list order.
     */
    class SchoolWheelAdapter extends WheelAdapterBase {
        public ArrayList<SchoolRecord> items;

        public SchoolWheelAdapter(Context context, ArrayList<SchoolRecord> items, int currentItem) {
            super(context, R.layout.item_address, currentItem);
            this.items = items;
            setItemTextResource(R.id.tv_address);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view = super.getItemView(position, convertView, parent);

            return view;
        }

        @Override
        public int getItemCount() {
            // The wheel's length is the size of the list passed in refreshWheel.
            return items.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return items.get(index).text;
        }
    }
}
