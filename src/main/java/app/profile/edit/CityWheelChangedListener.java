/*
 * When the selected item on one of the picker's four date wheels changes, this highlights that
 * item's text in the wheel's own adapter. It reads the item through wheel.getCurrentItem() and
 * ignores the oldValue and newValue arguments. It changes no dates; CityWheelScrollListener does
 * that.
 */
package app.profile.edit;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;


/**
 * 滚轮选中项变化时高亮当前项
 */
public class CityWheelChangedListener implements CityWheelView.OnWheelChangedListener {
    public final BirthdayPickerDialog cityPicker;

    public CityWheelChangedListener(BirthdayPickerDialog cityPicker) {
        this.cityPicker = cityPicker;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        int value = wheel.getCurrentItem();
        // Wheels are matched by identity against the picker's fields. A wheel that is none of the
        // four is ignored.
        if (wheel == cityPicker.startYearWheel) {
            cityPicker.highlightSelected((String) cityPicker.startYearAdapter.getItemText(value), cityPicker.startYearAdapter);
        } else if (wheel == cityPicker.startMonthWheel) {
            cityPicker.highlightSelected((String) cityPicker.startMonthAdapter.getItemText(value), cityPicker.startMonthAdapter);
        } else if (wheel == cityPicker.endYearWheel) {
            cityPicker.highlightSelected((String) cityPicker.endYearAdapter.getItemText(value), cityPicker.endYearAdapter);
        } else if (wheel == cityPicker.endMonthWheel) {
            cityPicker.highlightSelected((String) cityPicker.endMonthAdapter.getItemText(value), cityPicker.endMonthAdapter);
        }
    }
}
