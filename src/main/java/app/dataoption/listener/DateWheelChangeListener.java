/*
 * Once a date wheel stops scrolling, recolours that wheel's rows around its current item and
 * rebuilds the lists that depend on it. A settled year wheel rebuilds the months, which resets the
 * month wheel to its first row and refills the days. A settled month wheel rebuilds the days from
 * their first row. The day wheel only recolours, and the start of a scroll does nothing.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class DateWheelChangeListener implements CityWheelView.OnWheelScrollListener {

    public final DatePickerDialog picker;

    public DateWheelChangeListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        int index = wheel.getCurrentItem();
        if (wheel == DatePickerDialog.getYearWheel(picker)) {
            picker.highlightSelected((String) DatePickerDialog.getYearAdapter(picker).getItemText(index), DatePickerDialog.getYearAdapter(picker));
            DatePickerDialog.populateMonths(picker, "changed");
        } else if (wheel == DatePickerDialog.getMonthWheel(picker)) {
            picker.highlightSelected((String) DatePickerDialog.getMonthAdapter(picker).getItemText(index), DatePickerDialog.getMonthAdapter(picker));
            DatePickerDialog.populateDays(picker, "changed");
        } else if (wheel == DatePickerDialog.getDayWheel(picker)) {
            picker.highlightSelected((String) DatePickerDialog.getDayAdapter(picker).getItemText(index), DatePickerDialog.getDayAdapter(picker));
        }
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {
    }
}
