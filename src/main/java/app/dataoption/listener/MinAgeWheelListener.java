/*
 * Highlights the minimum-age wheel's current label whenever that wheel changes. The maximum wheel
 * is rebuilt separately, by WheelScrollListener, once scrolling stops.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class MinAgeWheelListener implements CityWheelView.OnChangedListener {
    public final AgePickerDialog dialog;

    public MinAgeWheelListener(AgePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        // Needs show() to have run first, since the minimum adapter is only created there.
        String textOfCurrentItem = (String) AgePickerDialog.getMinAgeAdapter(dialog).getItemText(
                AgePickerDialog.getMinAgeWheel(dialog).getCurrentItem());
        AgePickerDialog.highlightLabel(dialog, textOfCurrentItem, AgePickerDialog.getMinAgeAdapter(dialog));
    }
}
