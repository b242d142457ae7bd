/*
 * Lets the user pick a year, month and day on three linked wheels and reports the choice to an
 * OnDateSetListener. The constructor wires the buttons and wheels, then calls populateYears, which
 * cascades into populateMonths and populateDays. Each step rebuilds its list, adapter and wheel
 * position, then writes the shown value back into selectedYear, selectedMonth or selectedDay.
 * While a wheel turns, the changing listener keeps those fields and the row colours current. When
 * scrolling stops, the scrolling listener rebuilds the lists below that wheel. Confirm hands over
 * the three fields as they stand.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Both listener objects are added to all three wheels and tell the wheels apart by identity.
     * DateWheelScrollListener, registered for changes, updates the selected fields on each step.
     * DateWheelChangeListener, registered for scrolling, rebuilds the dependent lists once a wheel
     * settles.
     */
    public CityWheelView.OnWheelChangedListener scrollListener = new DateWheelScrollListener(this);
    public CityWheelView.OnWheelScrollListener changeListener = new DateWheelChangeListener(this);
    public Context context;
    public OnDateSetListener listener;
    /**
     * Month and day are 1-based. After each populate step, each field equals the value at its
     * wheel's current row.
     */
    public int selectedYear, selectedMonth, selectedDay;
    /**
     * The inner adapters read these lists directly. The lists are cleared and refilled in place
     * rather than replaced.
     */
    public List<Integer> years = new ArrayList<>(), months = new ArrayList<>(),
            days = new ArrayList<>();
    public View closeView;
    public View cancelView;
    public View confirmView;
    public CityWheelView yearWheel;
    public CityWheelView monthWheel;
    public CityWheelView dayWheel;
    public YearAdapter yearAdapter;
    public MonthAdapter monthAdapter;
    public DayAdapter dayAdapter;

    public DatePickerDialog(Context context, int year, int month, int day) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        setContentView(R.layout.dialog_datepicker);
        Window window = getWindow();
        View decor = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int statusBarHeight = DensityUtils.getStatusBarHeight(this.context);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(context) + statusBarHeight);
        View statusView = findViewById(R.id.stub_status_bar);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = statusBarHeight;

        closeView = findViewById(R.id.dialog_close_iv);
        cancelView = findViewById(R.id.dialog_cancel_tv);
        confirmView = findViewById(R.id.dialog_confirm_tv);
        closeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        yearWheel = findViewById(R.id.wheel_year);
        yearWheel.setDrawLinePadding(0);
        yearWheel.setDividerColor(0xffe3e3e3);
        yearWheel.addChangingListener(scrollListener);
        yearWheel.addScrollingListener(changeListener);

        monthWheel = findViewById(R.id.wheel_month);
        monthWheel.setDrawLinePadding(0);
        monthWheel.setDividerColor(0xffe3e3e3);
        monthWheel.addChangingListener(scrollListener);
        monthWheel.addScrollingListener(changeListener);

        dayWheel = findViewById(R.id.wheel_day);
        dayWheel.setDrawLinePadding(0);
        dayWheel.setDividerColor(0xffe3e3e3);
        dayWheel.addChangingListener(scrollListener);
        dayWheel.addScrollingListener(changeListener);

        // Fills all three wheels, because populateYears ends by calling populateMonths, which ends
        // by calling populateDays.
        populateYears();
    }

    /**
     * These static accessors and setters let the wheel listeners read the wheels, adapters and
     * lists and write the selected fields.
     */
    public static CityWheelView getYearWheel(DatePickerDialog picker) {
        return picker.yearWheel;
    }

    public static List<Integer> getYears(DatePickerDialog picker) {
        return picker.years;
    }

    public static List<Integer> getMonths(DatePickerDialog picker) {
        return picker.months;
    }

    public static List<Integer> getDays(DatePickerDialog picker) {
        return picker.days;
    }

    public static YearAdapter getYearAdapter(DatePickerDialog picker) {
        return picker.yearAdapter;
    }

    public static CityWheelView getMonthWheel(DatePickerDialog picker) {
        return picker.monthWheel;
    }

    public static MonthAdapter getMonthAdapter(DatePickerDialog picker) {
        return picker.monthAdapter;
    }

    public static CityWheelView getDayWheel(DatePickerDialog picker) {
        return picker.dayWheel;
    }

    public static DayAdapter getDayAdapter(DatePickerDialog picker) {
        return picker.dayAdapter;
    }

    /**
     * Back is handled like cancel: the listener gets onCancel before the dialog closes.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_tv:
                if (listener != null) {
                    listener.onDateSet(selectedYear, selectedMonth, selectedDay);
                }
                dismiss();
                break;
            case R.id.dialog_close_iv:
            case R.id.dialog_cancel_tv:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void populateDays(DatePickerDialog picker, String changeType) {
        picker.populateDays(changeType);
    }

    public static int setSelectedMonth(DatePickerDialog picker, int month) {
        picker.selectedMonth = month;
        return month;
    }

    public static int setSelectedDay(DatePickerDialog picker, int day) {
        picker.selectedDay = day;
        return day;
    }

    public final void populateYears() {
        years.clear();
        int cy = currentYear();
        // Years run from 1920 up to 18 years before the current year. With current year Y, the
        // count is Y - 1920 + 1 - 18, so the last entry is Y - 18.
        int sy = 1920;
        // only years at least 18 years back can be picked
        int restrict = 18;
        int index = cy - sy + 1 - restrict;
        for (int i = 0; i < index; i++) {
            years.add(i + sy);
        }
        if (years != null && years.size() > 0) {
            index = years.indexOf(selectedYear);
            // indexOf gives -1 for a year outside the range, and that falls back to the first row,
            // 1920.
            int selected = index > 0 ? index : 0;
            yearAdapter = new YearAdapter(context, selected);
            yearWheel.setVisibleItems(5);
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setCurrentItem(selected);
            // The field is reset to the year actually shown, so an out-of-range input year becomes
            // 1920.
            selectedYear = years.get(selected);

            populateMonths("init");
        }
    }

    public static int setSelectedYear(DatePickerDialog picker, int year) {
        picker.selectedYear = year;
        return year;
    }

    public static void populateMonths(DatePickerDialog picker, String changeType) {
        picker.populateMonths(changeType);
    }

    public static int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public DatePickerDialog setListener(OnDateSetListener listener) {
        this.listener = listener;
        return this;
    }

    public final void populateMonths(String changeType) {
        months.clear();
        int cy = currentYear();
        // When the selected year is the current year, months stop at the current month. Otherwise
        // they run from 1 to 12.
        int maxMonth = cy == selectedYear ? currentMonth() : 12;
        for (int i = 0; i < maxMonth; i++) {
            months.add(i + 1);
        }
        // With "init", the previous month is kept if it is still in the list. With any other
        // change type, the wheel resets to the first month.
        if ("init".equals(changeType)) {
            int index = months.indexOf(selectedMonth);
            int selected = index > 0 ? index : 0;
            monthAdapter = new MonthAdapter(context, selected);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(selected);
        } else {
            monthAdapter = new MonthAdapter(context, 0);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(0);
        }
        monthWheel.setVisibleItems(5);
        int index = monthWheel.getCurrentItem();
        // The field is read back from the wheel so it matches the shown row after a reset or
        // fallback.
        selectedMonth = months.get(index);

        // Days are always rebuilt with "init", so a day that still exists survives a month reset.
        // For example, day 30 stays selected when the month becomes 1, because month 1 has 31
        // days.
        populateDays("init");
    }

    public final void populateDays(String changeType) {
        days.clear();
        // When the selected year and month are the current ones, the last day is today. Otherwise
        // it is the month's length from daysInMonth.
        int max = currentYear() == selectedYear && currentMonth() == selectedMonth ? currentDay() :
                daysInMonth(selectedYear, selectedMonth);
        for (int i = 0; i < max; i++) {
            days.add(i + 1);
        }

        if ("init".equals(changeType)) {
            int index = days.indexOf(selectedDay);
            // A -1 from indexOf falls back to the first row, day 1. For example, day 31 is not
            // found in a 30-day month.
            int selected = index > 0 ? index : 0;
            dayAdapter = new DayAdapter(context, selected);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(selected);
        } else {
            dayAdapter = new DayAdapter(context, 0);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(0);
        }
        dayWheel.setVisibleItems(5);

        int index = dayWheel.getCurrentItem();
        selectedDay = days.get(index);
    }

    public int currentDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String strCurrentDate = format.format(new Date());
        // Formats today as yyyy-MM-dd and parses the third dash-separated piece, so a piece of
        // "07" gives 7.
        return Integer.parseInt(strCurrentDate.split("-")[2]);
    }

    public static int currentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month lists.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public final int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Rolling DATE back by one from day 1 wraps to the last day of the same month without
        // changing the month or year. The result is the month's length; for example, month 2 of a
        // leap year gives 29.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Colours dark grey the item view whose text equals text, and all other views light grey.
     * Every item view is cast to TextView.
     */
    public void highlightSelected(String text, WheelAdapterBase adapter) {
        ArrayList<View> views = adapter.getItemViews();
        int viewsSize = views.size();
        TextView view;
        for (int i = 0; i < viewsSize; i++) {
            view = (TextView) views.get(i);
            if (text.equals(view.getText())) {
                view.setTextColor(Color.parseColor("#4d4d4d"));
            } else {
                view.setTextColor(Color.parseColor("#cbcbcb"));
            }
        }
    }

    /**
     * onCancel comes from back, close and cancel; onDateSet comes only from confirm.
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);

        void onCancel();
    }

    /**
     * The three adapters share one item layout and differ only in the list they read.
     */
    class DayAdapter extends WheelAdapterBase {

        public DayAdapter(Context context, int index) {
            super(context, R.layout.item_wheel_view, index);
            setItemTextResource(R.id.tv_wheel_view_address);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        /**
         * Returns the boxed Integer that DateWheelScrollListener unboxes with an int cast.
         */
        public Object getItem(int index) {
            return days.get(index);
        }

        @Override
        public int getItemsCount() {
            return days.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return "" + days.get(index);
        }
    }

    class MonthAdapter extends WheelAdapterBase {

        public MonthAdapter(Context context, int index) {
            super(context, R.layout.item_wheel_view, index);
            setItemTextResource(R.id.tv_wheel_view_address);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        public Object getItem(int index) {
            return months.get(index);
        }

        @Override
        public int getItemsCount() {
            return months.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            return "" + months.get(index);
        }
    }

    class YearAdapter extends WheelAdapterBase {

        public YearAdapter(Context context, int index) {
            super(context, R.layout.item_wheel_view, index);
            setItemTextResource(R.id.tv_wheel_view_address);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        public Object getItem(int index) {
            return years.get(index);
        }

        @Override
        public int getItemsCount() {
            return years.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            // Year rows carry the 年 suffix, so any text compared in highlightSelected has to come
            // from getItemText rather than be built from the number.
            return years.get(index) + "年";
        }
    }
}
