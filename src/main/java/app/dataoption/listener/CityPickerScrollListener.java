/*
 * On each change of the EggPickerDialog's wheel, re-reads the adapter text at the wheel's current
 * item and passes that text, with the adapter, to EggPickerDialog.colorItems. The positions given
 * to onChanged are not used.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class CityPickerScrollListener implements CityWheelView.OnWheelChangedListener {

    public final EggPickerDialog panel;

    public CityPickerScrollListener(EggPickerDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldPosition, int newPosition) {
        String currentText = (String) EggPickerDialog.getAdapter(panel).getItemText(EggPickerDialog.getWheelView(panel).getCurrentItem());
        EggPickerDialog.colorItems(panel, currentText, EggPickerDialog.getAdapter(panel));
    }
}
