/*
 * When the school wheel stops scrolling, the text at the wheel's current position is highlighted
 * in SchoolPickerDialog and the other visible rows are dimmed.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class CityWheelScrollListener implements CityWheelView.OnWheelScrollListener {
    public final SchoolPickerDialog dialog;

    public CityWheelScrollListener(SchoolPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingFinished(CityWheelView wheel, int oldValue, int newValue) {

        // Reads the adapter that refreshWheel creates in show(), so this relies on the dialog
        // having been shown first.
        SchoolPickerDialog.highlight(dialog,
                (String) SchoolPickerDialog.getWheelAdapter(dialog).getItemText(SchoolPickerDialog.getWheelView(dialog).getCurrentItem()),
                SchoolPickerDialog.getWheelAdapter(dialog));

    }
}
