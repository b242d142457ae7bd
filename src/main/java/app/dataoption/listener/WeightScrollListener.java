/*
 * On every change of the weight wheel, takes the label of the wheel's current row and asks the
 * dialog to paint that row black and the other rows grey.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class WeightScrollListener implements CityWheelView.OnWheelChangedListener {
    public final WeightPickerDialog owner;

    public WeightScrollListener(WeightPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        WeightPickerDialog.colorItems(owner, (String) WeightPickerDialog.getAdapter(owner).getItemText(WeightPickerDialog.getWheelView(owner).getCurrentItem()), WeightPickerDialog.getAdapter(owner));
    }
}
