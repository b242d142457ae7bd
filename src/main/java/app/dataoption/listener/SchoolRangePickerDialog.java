/*
 * A full-screen dialog that picks one SchoolRecordRange from a wheel. The constructor loads the
 * ranges, sets up the window and binds the views. Each show() rebuilds the adapter positioned at
 * the last chosen range. When scrolling stops, CityWheelScrollListener2 calls highlightSelected so
 * that the centered text is darkened. Confirm stores the wheel's current range, reports it to the
 * listener and dismisses the dialog. Title and cancel taps cancel it. The adapter exists only
 * after show(), so scroll highlighting depends on the dialog having been shown.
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
import com.zalnotia.meeu.entity.SchoolRecordRange;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.ui.widget.wheel.WheelAdapterBase;
import app.util.DensityUtils;

public class SchoolRangePickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Used to build the wheel adapter on each refresh.
     */
    public Context context;

    public CityWheelView wheelView;
    public ArrayList<SchoolRecordRange> ranges;
    public SchoolRangeWheelAdapter wheelAdapter;

    /**
     * The starting selection. Confirm replaces it, so reopening the dialog starts at the last
     * confirmed range.
     */
    public SchoolRecordRange selected;

    public View titleView, confirmView, cancelView;
    public OnSchoolRangeSelectedListener listener;

    /**
     * Called with the confirmed range only. Cancelling does not call it.
     */
    public interface OnSchoolRangeSelectedListener {
        void onRangeSelected(SchoolRecordRange school);
    }

    public SchoolRangePickerDialog(Context context, OnSchoolRangeSelectedListener listener, SchoolRecordRange selected) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.listener = listener;
        // Loaded once in the constructor and reused by every refresh.
        this.ranges = SchoolRecordRange.getList(context);
        this.selected = selected;
        setContentView(R.layout.dialog_address_picker);

        Window window = getWindow();
        // Lets the dialog content extend under the status and navigation bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int paddingTop = DensityUtils.getStatusBarHeight(this.context);
        // The height is the screen height plus the status bar height. For example, 1920 plus 72
        // gives 1992.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(context) + paddingTop);
        View v = findViewById(R.id.statusBarHeightView);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // The spacer takes the status bar height, pushing the rest of the layout below it.
        lp.height = paddingTop;

        setCancelable(true);

        // Relies on setContentView having run, since it finds views in that layout.
        bindViews();

    }

    /**
     * These static helpers let CityWheelScrollListener2 read the wheel and the adapter and trigger
     * highlighting.
     */
    public static CityWheelView getWheelView(SchoolRangePickerDialog dialog) {
        return dialog.wheelView;
    }

    public static SchoolRangeWheelAdapter getWheelAdapter(SchoolRangePickerDialog dialog) {
        return dialog.wheelAdapter;
    }

    public static void highlight(SchoolRangePickerDialog dialog, String value, WheelAdapterBase adapter) {
        dialog.highlightSelected(value, adapter);
    }

    // 重新加载滚轮数据并显示
    public final void refreshWheel() {
        // 根据上一次选择的数据，来确定第一次显示的数据
        int selectIndex = selected == null ? 0 : ranges.indexOf(selected);
        // A selection missing from the list gives -1 from indexOf and is clamped to 0. A null
        // selection already gives 0.
        if(selectIndex <=0){
            selectIndex = 0;
        }
        // A fresh adapter per call, starting at the computed index.
        wheelAdapter = new SchoolRangeWheelAdapter(context, ranges, selectIndex);
        // The wheel shows five rows at once.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(selectIndex);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.view_title);
        cancelView = findViewById(R.id.View_cancel);
        confirmView = findViewById(R.id.view_confirm);
        // The title area acts as a second cancel target.
        titleView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        wheelView = (CityWheelView) findViewById(R.id.wheel_city);
        wheelView.setDrawLinePadding(0);
        wheelView.setDividerColor(0xffe0e0e0);
        // Highlighting is refreshed only when a scroll finishes.
        wheelView.addScrollingListener(new CityWheelScrollListener2(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == titleView) {
            // cancel() leaves selected unchanged and does not notify the listener.
            cancel();
        } else if (v == cancelView) {
            cancel();
        } else if (v == confirmView) {
            // The centered index picks the range, which is stored before the listener is called.
            selected = ranges.get(wheelView.getCurrentItem());
            // The listener is optional. With null, the choice is only kept in selected.
            if (listener != null) {
                listener.onRangeSelected(selected);
            }
            // Closes with dismiss, separating a confirmed choice from a cancel.
            dismiss();
        }
        // Click tracking runs after whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show so that each opening starts from the current selection.
        refreshWheel();
    }

    // 根据数据设置选中项的文本颜色
    public final void highlightSelected(String value, WheelAdapterBase adapter) {
        // Walks the item views the adapter has created. Equal text is set to black and everything
        // else to grey, so duplicate texts would both appear selected.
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
     * Feeds the wheel each range's text through tv_address in item_address.
     */
    class SchoolRangeWheelAdapter extends WheelAdapterBase {
        public ArrayList<SchoolRecordRange> items;

        public SchoolRangeWheelAdapter(Context context, ArrayList<SchoolRecordRange> items, int currentItem) {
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
            // The wheel's length equals the size of the ranges list.
            return items.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return items.get(index).text;
        }
    }
}
