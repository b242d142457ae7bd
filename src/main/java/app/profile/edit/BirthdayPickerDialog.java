/*
 * Full-screen dialog with two pairs of year and month wheels. The start pair picks a month between
 * a stored birthday (or year 1990) and the current month. The end pair picks a month from the
 * chosen start up to now, plus a final sentinel year shown as 至今. setDates must run after
 * construction: it normalises both date strings and fills the start wheels through
 * loadInitialDates, populateStartYears and populateStartMonths. The tab views swap the two panels,
 * and moving to the end panel rebuilds the end wheels from startCalendar. Confirm reports both
 * year and month pairs, with 1-based months, to the listener and then dismisses.
 */
package app.profile.edit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.PrefUtils;
import app.util.StringUtils;
import app.ui.widget.wheel.WheelAdapterBase;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The dialog is the click listener for its own five header views, and onClick tells them apart by
 * view identity.
 */
public class BirthdayPickerDialog extends Dialog implements View.OnClickListener {
    public Context context;

    public View     closeView;
    public TextView titleView;
    public View     cancelView;
    public View     startTab;
    public View     endTab;
    public View     confirmView;

    public View         startPanel;
    public CityWheelView startYearWheel;
    public CityWheelView startMonthWheel;
    public View         endPanel;
    public CityWheelView endYearWheel;
    public CityWheelView endMonthWheel;

    /**
     * Start and end selections as DateUtils strings. setDates and the tab clicks rewrite them, and
     * they are parsed again into startCalendar and endCalendar whenever the wheels are rebuilt.
     */
    public String           startDate;
    public String           endDate;
    /**
     * Inclusive bounds for the start wheels: minDate is the stored birthday or year 1990, month 1,
     * day 1, and maxDate is the moment loadInitialDates ran.
     */
    public Calendar         minDate;
    public Calendar         maxDate;
    public Calendar         startCalendar;
    /**
     * Bounds for the end wheels, set in initEndCalendars: endMinDate copies startCalendar's
     * instant and today is the current time.
     */
    public Calendar         endMinDate;
    public Calendar         today;
    public Calendar         endCalendar;
    /**
     * Backing lists for the four adapters, which read them on every call, so each populate method
     * clears and refills its list before it installs a new adapter and current item.
     */
    public List<Integer>    startYears  = new ArrayList<>();
    public List<Integer>    startMonths = new ArrayList<>();
    public List<Integer>    endYears    = new ArrayList<>();
    public List<Integer>    endMonths   = new ArrayList<>();
    public OnDateSelectedListener dateListener;

    public StartYearAdapter startYearAdapter;
    public StartMonthAdapter startMonthAdapter;
    public EndYearAdapter endYearAdapter;
    public EndMonthAdapter endMonthAdapter;

    /**
     * A single changed listener and a single scroll listener, both built with this dialog, are
     * shared by all four wheels.
     */
    public CityWheelView.OnWheelChangedListener wheelChangedListener = new CityWheelChangedListener(this);
    public CityWheelView.OnWheelScrollListener   wheelScrolledListener = new CityWheelScrollListener(this);

    public interface OnDateSelectedListener {
        void onDateSelected(int startYear, int startMonth, int endYear, int endMonth);
    }

    public BirthdayPickerDialog(Context context) {
        // The dialog is laid out edge to edge. Content may draw under the status and navigation
        // bars, and the window is given the screen height plus the status bar height, so it also
        // covers the area behind the status bar.
        super(context, R.style.Theme_Dim);
        this.context = context;
        setContentView(R.layout.dialog_birthday_picker);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int statusBarHeight = DensityUtils.getStatusBarHeight(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + screenHeight);

        View handleBarView = findViewById(R.id.handle_bar_view);
        ViewGroup.LayoutParams params = handleBarView.getLayoutParams();
        params.height = statusBarHeight;

        setCancelable(true);

        closeView = findViewById(R.id.close_view);
        titleView = (TextView) findViewById(R.id.title_view);
        cancelView = findViewById(R.id.cancel_view);
        startTab = findViewById(R.id.start_tab_view);
        endTab = findViewById(R.id.end_tab_view);
        confirmView = findViewById(R.id.confirm_view);
        closeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        startTab.setOnClickListener(this);
        endTab.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        startPanel = findViewById(R.id.start_panel);
        // Both start wheels get zero line padding, the same divider colour and the shared
        // listeners; the end wheels below are set up the same way.
        startYearWheel = (CityWheelView) findViewById(R.id.start_year_wheel);
        startYearWheel.setDrawLinePadding(0);
        startYearWheel.setDividerColor(0xFFE0E0E0);
        startYearWheel.addChangedListener(wheelChangedListener);
        startYearWheel.addScrollListener(wheelScrolledListener);
        startMonthWheel = (CityWheelView) findViewById(R.id.start_month_wheel);
        startMonthWheel.setDrawLinePadding(0);
        startMonthWheel.setDividerColor(0xFFE0E0E0);
        startMonthWheel.addChangedListener(wheelChangedListener);
        startMonthWheel.addScrollListener(wheelScrolledListener);

        endPanel = findViewById(R.id.end_panel);
        endYearWheel = findViewById(R.id.end_year_wheel);
        endYearWheel.setDrawLinePadding(0);
        endYearWheel.setDividerColor(0xFFE0E0E0);
        endYearWheel.addChangedListener(wheelChangedListener);
        endYearWheel.addScrollListener(wheelScrolledListener);
        endMonthWheel = findViewById(R.id.end_month_wheel);
        endMonthWheel.setDrawLinePadding(0);
        endMonthWheel.setDividerColor(0xFFE0E0E0);
        endMonthWheel.addChangedListener(wheelChangedListener);
        endMonthWheel.addScrollListener(wheelScrolledListener);
    }

    /**
     * Returns this so the call can be chained with setDates.
     */
    public BirthdayPickerDialog setDateListener(OnDateSelectedListener dateListener) {
        this.dateListener = dateListener;
        return this;
    }

    /**
     * Must be called before the dialog is used, because only the chain started here assigns
     * startCalendar, which the tab and confirm branches of onClick read. An empty or future start
     * falls back to now. An empty or future end falls back to the sentinel year YEAR_AS_YET, month
     * 1, day 1, which the end wheels label 至今.
     */
    public BirthdayPickerDialog setDates(String startDate, String endDate) {
        this.startDate = startDate;
        if (StringUtils.isEmpty(this.startDate) || DateUtils.parseMillis(this.startDate) > System.currentTimeMillis()) {
            this.startDate = DateUtils.formatNow();
        }
        this.endDate = endDate;
        if (StringUtils.isEmpty(this.endDate) || DateUtils.parseMillis(this.endDate) > System.currentTimeMillis()) {
            this.endDate = DateUtils.formatYmd(Experience.YEAR_AS_YET, 1, 1);
        }
        loadInitialDates();
        return this;
    }

    public final void loadInitialDates() {
        // The stored "BirthDay" preference is the earliest selectable start; without it the floor
        // is year 1990, month 1. The ceiling is the current time, so the start wheels offer
        // nothing after this month.
        String bday = PrefUtils.getString(context, "BirthDay");
        if (StringUtils.isEmpty(bday)) {
            minDate = DateUtils.buildCalendar(1990, 1, 1);
        } else {
            minDate = DateUtils.parseCalendar(bday);
        }
        maxDate = DateUtils.toCalendar(System.currentTimeMillis());
        // Parsed from the startDate that setDates has just normalised, so it never lies after the
        // moment setDates ran.
        startCalendar = DateUtils.parseCalendar(startDate);

        populateStartYears();
    }

    public final void populateStartYears() {
        startYears.clear();
        int minYear = minDate.get(Calendar.YEAR);
        int maxYear = maxDate.get(Calendar.YEAR);
        // Years run inclusively, for example minDate in 1990 and maxDate in 1995 give six entries.
        // If the birthday year is after the current year, the list stays empty and the block below
        // is skipped, so no new adapter is installed.
        for (int i = minYear; i <= maxYear; i++) {
            startYears.add(Integer.valueOf(i));
        }

        int itemIndex = 0;
        if (startYears != null && startYears.size() > 0) {
            // indexOf returns -1 when the start year is outside the range; both -1 and 0 select
            // the first year. With the range 1990 to 1995 and a start in 1993, the wheel opens at
            // index 3.
            itemIndex = startYears.indexOf(startCalendar.get(Calendar.YEAR));
            itemIndex = (itemIndex > 0 ? itemIndex : 0);
            startYearAdapter = new StartYearAdapter(context, itemIndex);
            startYearWheel.setVisibleItems(3);
            startYearWheel.setViewAdapter(startYearAdapter);
            startYearWheel.setCurrentItem(itemIndex);

            // The months depend on the year, so they are rebuilt only after the year adapter is
            // installed.
            populateStartMonths();
        }
    }

    public final void populateStartMonths() {
        startMonths.clear();
        int minMonth = 1;
        int maxMonth = 12;
        // The range 1 to 12 is narrowed only at the ends of the year range, judged by
        // startCalendar's year rather than the wheel position. In minDate's year it begins at
        // minDate's month; Calendar.MONTH is zero-based, hence +1. In the current year it stops at
        // the current month. When both fall in the same year both limits apply: a birthday in
        // March with a current month of July gives 3 to 7.
        if (startCalendar.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)) {
            minMonth = minDate.get(Calendar.MONTH) + 1;
            if (minDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)) {
                maxMonth = maxDate.get(Calendar.MONTH) + 1;
            }
        } else if (startCalendar.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)) {
            maxMonth = maxDate.get(Calendar.MONTH) + 1;
        }
        for (int i = minMonth; i <= maxMonth; i++) {
            startMonths.add(Integer.valueOf(i));
        }

        // A start month outside the narrowed range, such as January when the range begins at
        // March, falls back to the first entry.
        int itemIndex = startMonths.indexOf(startCalendar.get(Calendar.MONTH) + 1);
        itemIndex = (itemIndex > 0 ? itemIndex : 0);
        startMonthAdapter = new StartMonthAdapter(context, itemIndex);
        startMonthWheel.setVisibleItems(3);
        startMonthWheel.setViewAdapter(startMonthAdapter);
        startMonthWheel.setCurrentItem(itemIndex);
    }

    public final void populateEndYears() {
        endYears.clear();
        int minYear = endMinDate.get(Calendar.YEAR);
        int maxYear = today.get(Calendar.YEAR);
        // End years run from the chosen start's year to the current year. The sentinel is then
        // appended as the last entry, so the list is never empty and the size check below always
        // passes.
        for (int i = minYear; i <= maxYear; i++) {
            endYears.add(Integer.valueOf(i));
        }
        endYears.add(Integer.valueOf(Experience.YEAR_AS_YET));

        int itemIndex = 0;
        if (endYears != null && endYears.size() > 0) {
            // An endCalendar in the sentinel year selects the last entry. A year not in the list,
            // such as one before the start year, selects the first.
            itemIndex = endYears.indexOf(endCalendar.get(Calendar.YEAR));
            itemIndex = (itemIndex > 0 ? itemIndex : 0);
            endYearAdapter = new EndYearAdapter(context,  itemIndex);
            endYearWheel.setVisibleItems(3);
            endYearWheel.setViewAdapter(endYearAdapter);
            endYearWheel.setCurrentItem(itemIndex);

            // endYearAdapter must be installed before the month wheel is filled, because
            // EndMonthAdapter reads it to label every month item.
            populateEndMonths();
        }
    }

    public final void populateEndMonths() {
        endMonths.clear();
        // The sentinel year offers a single month 1, which matches the month that setDates and the
        // start tab write for it. Real years get the same narrowing as the start months, bounded
        // by endMinDate and today.
        if (endCalendar.get(Calendar.YEAR) == Experience.YEAR_AS_YET) {
            endMonths.add(Integer.valueOf(1));
        } else {
            int minMonth = 1;
            int maxMonth = 12;
            if (endCalendar.get(Calendar.YEAR) == endMinDate.get(Calendar.YEAR)) {
                minMonth = endMinDate.get(Calendar.MONTH) + 1;
                if (endMinDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    maxMonth = today.get(Calendar.MONTH) + 1;
                }
            } else if (endCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                maxMonth = today.get(Calendar.MONTH) + 1;
            }
            for (int i = minMonth; i <= maxMonth; i++) {
                endMonths.add(Integer.valueOf(i));
            }
        }

        // Same fallback as in populateStartMonths: a month not in the list selects the first
        // entry.
        int itemIndex = endMonths.indexOf(endCalendar.get(Calendar.MONTH) + 1);
        itemIndex = (itemIndex > 0 ? itemIndex : 0);
        endMonthAdapter = new EndMonthAdapter(context,  itemIndex);
        endMonthWheel.setVisibleItems(3);
        endMonthWheel.setViewAdapter(endMonthAdapter);
        endMonthWheel.setCurrentItem(itemIndex);
    }

    public final void showStartPanel() {
        // Puts the header in the state where the end tab and confirm are shown and cancel and the
        // start tab are hidden. The end wheels are then rebuilt from the current start before the
        // panels animate. The start panel's animation carries a listener that receives this
        // dialog, and the end panel is made visible before its own animation starts.
        cancelView.setVisibility(View.GONE);
        startTab.setVisibility(View.GONE);
        endTab.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.select_birthday);

        // Runs before either animation, so the end wheels are already filled when the end panel
        // appears.
        initEndCalendars();

        Animation startPanelAnim = AnimationUtils.loadAnimation(context, R.anim.anim_slide_ain_long);
        startPanelAnim.setAnimationListener(new CityPickerAnimationListener2(this));
        startPanel.startAnimation(startPanelAnim);
        endPanel.setVisibility(View.VISIBLE);
        endPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fadeins));
    }

    public final void initEndCalendars() {
        // endMinDate copies startCalendar's instant, so the end range cannot begin before the
        // chosen start. endCalendar comes from endDate, which the start tab resets to the sentinel
        // whenever the start changed.
        endMinDate = DateUtils.toCalendar(startCalendar.getTimeInMillis());
        today = DateUtils.toCalendar(System.currentTimeMillis());
        endCalendar = DateUtils.parseCalendar(endDate);
        populateEndYears();
    }

    public final void showEndPanel() {
        // Reverse of showStartPanel: shows cancel and the start tab, hides the end tab and
        // confirm, plays an animation with a listener on the end panel and makes the start panel
        // visible with its own animation. The start wheels are not rebuilt; only the colours of
        // their current year and month items are updated.
        endTab.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        startTab.setVisibility(View.VISIBLE);
        titleView.setText(R.string.select_stage_time);

        Animation endPanelAnim = AnimationUtils.loadAnimation(context, R.anim.anim_slide_aout_long);
        endPanelAnim.setAnimationListener(new CityPickerAnimationListener(this));
        endPanel.startAnimation(endPanelAnim);
        startPanel.setVisibility(View.VISIBLE);
        startPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fadein));

        endYearAdapter.getItem(endYearWheel.getCurrentItem());
        // The label passed on includes its year or month suffix, and highlightSelected compares it
        // with each item view's text by string equality.
        String yearStr = (String) startYearAdapter.getItemText(startYearWheel.getCurrentItem());
        highlightSelected(yearStr, startYearAdapter);
        String monthStr = (String) startMonthAdapter.getItemText(startMonthWheel.getCurrentItem());
        highlightSelected(monthStr, startMonthAdapter);
    }

    /**
     * Recolours every item view the adapter currently holds: a view whose text equals the given
     * label gets the darker colour, and all others get the lighter one. Each item view is cast to
     * TextView, so the item layout's views must be TextViews, and the label must not be null.
     */
    public void highlightSelected(String textOfSelectedText, WheelAdapterBase wheelAdapter) {
        View view;
        TextView textView;
        List<View> allView = wheelAdapter.getItemViews();
        int size = allView.size();
        for (int i = 0; i < size; i++) {
            view = allView.get(i);
            textView = (TextView) view;
            if (textOfSelectedText.equals(textView.getText())) {
                textView.setTextColor(Color.parseColor("#4d4d4d"));
            } else {
                textView.setTextColor(Color.parseColor("#cbcbcb"));
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Close and cancel both dismiss without calling the listener.
        if (v == closeView) {
            dismiss();
        } else if (v == cancelView) {
            dismiss();
        } else if (v == startTab) {
            // Saves the start selection as day 1 of its month. If it differs from the previous
            // startDate, the end choice is reset to the sentinel, because the old end could now
            // fall before the new start.
            String newStartDate = DateUtils.formatYmd(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH)+1, 1);
            if (!newStartDate.equals(startDate)) {
                endDate = DateUtils.formatYmd(Experience.YEAR_AS_YET, 1, 1);
            }
            startDate = newStartDate;
            showStartPanel();
        } else if (v == endTab) {
            // Stores the end selection as day 1 of its month, so that initEndCalendars reopens the
            // end wheels there the next time the start tab is tapped with an unchanged start.
            endDate = DateUtils.formatYmd(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH)+1, 1);
            showEndPanel();
        } else if (v == confirmView) {
            // Months are converted from Calendar's zero-based value to 1 to 12. Without a listener
            // the dialog still dismisses.
            if (dateListener != null) {
                dateListener.onDateSelected(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH)+1,
                        endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH)+1);
            }
            dismiss();
        }
        // Every branch, including those that dismissed, reports the click to the Sensors Data
        // analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each adapter reads the dialog's list on every call rather than holding its own copy, and all
     * four share the same item layout and text view id.
     */
    class StartYearAdapter extends WheelAdapterBase {

        public StartYearAdapter(Context context, int currIndex) {
            super(context, R.layout.item_birthday_dialog, currIndex);
            setItemTextResource(R.id.date_item_view);
        }

        @Override
        public int getItemsCount() {
            return startYears.size();
        }

        public Object getItem(int index) {
            return startYears.get(index);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Labels are the year followed by 年, such as 1993年, and showEndPanel looks up this
            // exact string for highlighting.
            return "" + startYears.get(index) + "年";
        }
    }

    class StartMonthAdapter extends WheelAdapterBase {

        public StartMonthAdapter(Context context, int currIndex) {
            super(context, R.layout.item_birthday_dialog, currIndex);
            setItemTextResource(R.id.date_item_view);
        }

        @Override
        public int getItemsCount() {
            return startMonths.size();
        }

        public Object getItem(int index) {
            return startMonths.get(index);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Labels are the month followed by 月, such as 3月.
            return "" + startMonths.get(index) + "月";
        }
    }

    class EndYearAdapter extends WheelAdapterBase {

        public EndYearAdapter(Context context,  int currIndex) {
            super(context, R.layout.item_birthday_dialog, currIndex);
            setItemTextResource(R.id.date_item_view);
        }

        @Override
        public int getItemsCount() {
            return endYears.size();
        }

        public Object getItem(int index) {
            return endYears.get(index);
        }

        @Override
        public CharSequence getItemText(int index) {
            // The sentinel year is labelled 至今 instead of a number.
            if (endYears.get(index).intValue() == Experience.YEAR_AS_YET) {
                return "至今";
            }
            return "" + endYears.get(index) + "年";
        }
    }

    class EndMonthAdapter extends WheelAdapterBase {

        public EndMonthAdapter(Context context,  int currIndex) {
            super(context, R.layout.item_birthday_dialog, currIndex);
            setItemTextResource(R.id.date_item_view);
        }

        @Override
        public int getItemsCount() {
            return endMonths.size();
        }

        public Object getItem(int index) {
            return endMonths.get(index);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Every month label depends on the end year wheel's current selection, not only on
            // endMonths: while the sentinel is selected, each item reads 至今. The cast unboxes the
            // Integer that EndYearAdapter.getItem returns.
            int endYear = (Integer) endYearAdapter.getItem(endYearWheel.getCurrentItem());
            if (endYear == Experience.YEAR_AS_YET) {
                return "至今";
            } else {
                return "" + endMonths.get(index) + "月";
            }
        }
    }
}
