/*
 * When the range wheel stops scrolling, the text at the wheel's current position is highlighted in
 * SchoolRangePickerDialog and the other visible rows are greyed.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class CityWheelScrollListener2 implements CityWheelView.OnWheelScrollListener {
    public final SchoolRangePickerDialog dialog;

    public CityWheelScrollListener2(SchoolRangePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingFinished(CityWheelView wheel, int oldValue, int newValue) {

        // Uses the wheel adapter that show() builds through refreshWheel. Scrolling before that
        // would find no adapter.
        SchoolRangePickerDialog.highlight(dialog,
                (String) SchoolRangePickerDialog.getWheelAdapter(dialog).getItemText(SchoolRangePickerDialog.getWheelView(dialog).getCurrentItem()),
                SchoolRangePickerDialog.getWheelAdapter(dialog));

    }
}
