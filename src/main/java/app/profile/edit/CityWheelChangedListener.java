package app.profile.edit;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

import static app.profile.edit.BirthdayPickerDialog.*;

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
        // Runs on every item change, including mid-scroll, and only highlights. The selected dates
        // are updated in CityWheelScrollListener once scrolling stops.
        int value = wheel.getCurrentItem();
        // Wheels are matched by identity. A wheel that is not one of the four is ignored.
        if (wheel == getStartYearWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getStartYearAdapter(cityPicker).getItemText(value), getStartYearAdapter(cityPicker));
        } else if (wheel == getStartMonthWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getStartMonthAdapter(cityPicker).getItemText(value), getStartMonthAdapter(cityPicker));
        } else if (wheel == getEndYearWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getEndYearAdapter(cityPicker).getItemText(value), getEndYearAdapter(cityPicker));
        } else if (wheel == getEndMonthWheel(cityPicker)) {
            cityPicker.highlightSelected((String) getEndMonthAdapter(cityPicker).getItemText(value), getEndMonthAdapter(cityPicker));
        }
    }
}
