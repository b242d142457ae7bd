/*
 * Recolors the labels of an AnnualIncomeDialog wheel whenever its item changes, so the current
 * item's text stands out.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class DistrictWheelListener implements CityWheelView.OnChangedListener {
    public final AnnualIncomeDialog dialog;

    public DistrictWheelListener(AnnualIncomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        // newValue goes unused. The current item is read from the dialog's wheel, and its text
        // must be a String for the cast to succeed.
        String textOfCurrentItem = (String) AnnualIncomeDialog.getAdapter(dialog).getItemText(
                AnnualIncomeDialog.getWheelView(dialog).getCurrentItem());
        AnnualIncomeDialog.colorItems(dialog, textOfCurrentItem, AnnualIncomeDialog.getAdapter(dialog));
    }
}
