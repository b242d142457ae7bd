/*
 * Runs when one of the picker's four date wheels stops scrolling. It highlights the chosen item
 * and rebuilds startCalendar or endCalendar from the year and month wheels, always on day 1. A
 * change of year also refills the matching month wheel. A change of month keeps the year shown on
 * the year wheel.
 */
package app.profile.edit;

import app.util.DateUtils;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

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

    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        int value = wheel.getCurrentItem();
        if (wheel == cityPicker.startYearWheel) {
            cityPicker.highlightSelected((String) cityPicker.startYearAdapter.getItemText(value), cityPicker.startYearAdapter);
            // 更新开始时间
            int itemValue = (Integer) cityPicker.startYearAdapter.getItem(value);
            // Stopping on minDate's year starts at minDate's month, which is Calendar.MONTH plus
            // one. Any other year starts at month 1. For example, with minDate in March 2020 and
            // 2020 chosen, this builds year 2020, month 3, day 1.
            cityPicker.startCalendar = DateUtils.buildCalendar(itemValue
                    , itemValue == cityPicker.minDate.get(YEAR) ? cityPicker.minDate.get(MONTH) + 1 : 1, 1);
            // The start month wheel is refilled after every start year change. Month scrolls never
            // refill it.
            cityPicker.populateStartMonths();
        } else if (wheel == cityPicker.startMonthWheel) {
            cityPicker.highlightSelected((String) cityPicker.startMonthAdapter.getItemText(value), cityPicker.startMonthAdapter);
            // 更新开始时间
            int itemYear = (Integer) cityPicker.startYearAdapter.getItem(cityPicker.startYearWheel.getCurrentItem());
            // The year comes from the year wheel's current item, so the date pairs the year on
            // screen with the chosen month. The day is reset to 1.
            cityPicker.startCalendar = DateUtils.buildCalendar(itemYear, (Integer) cityPicker.startMonthAdapter.getItem(value), 1);
        } else if (wheel == cityPicker.endYearWheel) {
            cityPicker.highlightSelected((String) cityPicker.endYearAdapter.getItemText(value), cityPicker.endYearAdapter);
            // 更新结束日期
            int itemValue = (Integer) cityPicker.endYearAdapter.getItem(value);
            // The end wheels follow the same rule, but they are checked against endMinDate instead
            // of minDate.
            cityPicker.endCalendar = DateUtils.buildCalendar(itemValue
                    , itemValue == cityPicker.endMinDate.get(YEAR) ? cityPicker.endMinDate.get(MONTH) + 1 : 1, 1);
            cityPicker.populateEndMonths();
        } else if (wheel == cityPicker.endMonthWheel) {
            cityPicker.highlightSelected((String) cityPicker.endMonthAdapter.getItemText(value), cityPicker.endMonthAdapter);
            // 更新结束日期
            int itemYear = (Integer) cityPicker.endYearAdapter.getItem(cityPicker.endYearWheel.getCurrentItem());
            // As for the start date, the year comes from the end year wheel and the day is always
            // 1.
            cityPicker.endCalendar = DateUtils.buildCalendar(itemYear, (Integer) cityPicker.endMonthAdapter.getItem(value), 1);
        }
    }
}
