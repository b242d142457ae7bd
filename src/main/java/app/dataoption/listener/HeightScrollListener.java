/*
 * On every change of the height wheel, takes the label of the wheel's current row and asks the
 * dialog to paint that row black and the other rows grey.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class HeightScrollListener implements CityWheelView.OnWheelChangedListener {
    public final HeightPickerDialog owner;

    public HeightScrollListener(HeightPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        HeightPickerDialog.colorItems(owner, (String) HeightPickerDialog.getAdapter(owner).getItemText(HeightPickerDialog.getWheelView(owner).getCurrentItem()), HeightPickerDialog.getAdapter(owner));
    }
}
