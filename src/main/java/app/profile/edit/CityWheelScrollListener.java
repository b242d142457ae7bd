package app.profile.edit;

import app.util.DateUtils;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

import static app.profile.edit.BirthdayPickerDialog.*;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

/**
 * 滚轮停止后高亮选中项并更新所选日期
 */
public class CityWheelScrollListener implements CityWheelView.OnWheelScrollListener {
    public final BirthdayPickerDialog cityPicker;

    public CityWheelScrollListener(BirthdayPickerDialog cityPicker) {
        this.cityPicker = cityPicker;
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {}

    /**
     * Dates are committed only when scrolling stops, so the items passed during a fling don't
     * rebuild the month lists.
     */
    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        int value = wheel.getCurrentItem();
        if (wheel == getStartYearWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getStartYearAdapter(cityPicker).getItemText(value), getStartYearAdapter(cityPicker));
            // 更新开始时间
            int itemValue = (Integer) getStartYearAdapter(cityPicker).getItemValue(value);
            // Changing the year resets the month and day. In the minimum date's year the month
            // starts at that date's month; in any other year it starts at 1. The +1 turns the
            // 0-based Calendar month into the value passed here. For example, with a minimum of
            // March 2020, year 2020 gives 2020-3-1 and year 2021 gives 2021-1-1.
            setStartCalendar(cityPicker, DateUtils.buildCalendar(itemValue
                    , itemValue == getMinDate(cityPicker).get(YEAR) ? getMinDate(cityPicker).get(MONTH) + 1 : 1, 1));
            refreshStartMonths(cityPicker);
        } else if (wheel == getStartMonthWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getStartMonthAdapter(cityPicker).getItemText(value), getStartMonthAdapter(cityPicker));
            // 更新开始时间
            int itemYear = (Integer) getStartYearAdapter(cityPicker).getItemValue(getStartYearWheel(cityPicker).getCurrentItem());
            setStartCalendar(cityPicker, DateUtils.buildCalendar(itemYear, (Integer) getStartMonthAdapter(cityPicker).getItemValue(value), 1));
        } else if (wheel == getEndYearWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getEndYearAdapter(cityPicker).getItemText(value), getEndYearAdapter(cityPicker));
            // 更新结束日期
            int itemValue = (Integer) getEndYearAdapter(cityPicker).getItemValue(value);
            // The same rule applies to the end date, bounded by the end minimum date instead of
            // the start one.
            setEndCalendar(cityPicker, DateUtils.buildCalendar(itemValue
                    , itemValue == getEndMinDate(cityPicker).get(YEAR) ? getEndMinDate(cityPicker).get(MONTH) + 1 : 1, 1));
            refreshEndMonths(cityPicker);
        } else if (wheel == getEndMonthWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getEndMonthAdapter(cityPicker).getItemText(value), getEndMonthAdapter(cityPicker));
            // 更新结束日期
            int itemYear = (Integer) getEndYearAdapter(cityPicker).getItemValue(getEndYearWheel(cityPicker).getCurrentItem());
            setEndCalendar(cityPicker, DateUtils.buildCalendar(itemYear, (Integer) getEndMonthAdapter(cityPicker).getItemValue(value), 1));
        }
    }
}
