/*
 * Highlights the maximum-age wheel's current label whenever that wheel changes.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class MaxAgeWheelListener implements CityWheelView.OnChangedListener {
    public final AgePickerDialog dialog;

    public MaxAgeWheelListener(AgePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        // Fetches the adapter from the dialog on each event, because rebuildMaxAgeWheel() replaces
        // it and a stored reference would point at the old one.
        String textOfCurrentItem = (String) AgePickerDialog.getMaxAgeAdapter(dialog).getItemText(
                AgePickerDialog.getMaxAgeWheel(dialog).getCurrentItem());
        AgePickerDialog.highlightLabel(dialog, textOfCurrentItem, AgePickerDialog.getMaxAgeAdapter(dialog));
    }
}
