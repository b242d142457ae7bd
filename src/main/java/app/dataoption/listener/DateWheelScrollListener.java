/*
 * On every position change of a date wheel, writes the value at that wheel's current row into the
 * picker's matching selected field and recolours that wheel's rows. No list is rebuilt here; that
 * is left to the scroll-finished listener. Wheels are told apart by identity against the picker's
 * three wheels.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class DateWheelScrollListener implements CityWheelView.OnWheelChangedListener {

    public final DatePickerDialog picker;

    public DateWheelScrollListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldPosition, int newPosition) {
        int index = wheel.getCurrentItem();
        if (wheel == DatePickerDialog.getYearWheel(picker)) {
            // getItem returns a boxed Integer, which the cast unboxes. The year is taken from
            // getItem rather than from the text, because the text carries a suffix.
            DatePickerDialog.setSelectedYear(picker, (int) DatePickerDialog.getYearAdapter(picker).getItem(index));
            picker.highlightSelected((String) DatePickerDialog.getYearAdapter(picker).getItemText(index), DatePickerDialog.getYearAdapter(picker));
        } else if (wheel == DatePickerDialog.getMonthWheel(picker)) {
            DatePickerDialog.setSelectedMonth(picker, (int) DatePickerDialog.getMonthAdapter(picker).getItem(index));
            picker.highlightSelected((String) DatePickerDialog.getMonthAdapter(picker).getItemText(index), DatePickerDialog.getMonthAdapter(picker));
        } else if (wheel == DatePickerDialog.getDayWheel(picker)) {
            DatePickerDialog.setSelectedDay(picker, (int) DatePickerDialog.getDayAdapter(picker).getItem(index));
            picker.highlightSelected((String) DatePickerDialog.getDayAdapter(picker).getItemText(index), DatePickerDialog.getDayAdapter(picker));
        }
    }
}
