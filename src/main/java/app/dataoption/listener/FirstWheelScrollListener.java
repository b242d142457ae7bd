/*
 * On every change of the first wheel of a HeightPickerDialog2, takes the label of that wheel's
 * current row and passes it with the first adapter to HeightPickerDialog2.applyHighlight.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class FirstWheelScrollListener implements CityWheelView.OnWheelChangedListener {
    public final HeightPickerDialog2 owner;

    public FirstWheelScrollListener(HeightPickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        HeightPickerDialog2.applyHighlight(owner, (String) HeightPickerDialog2.getFirstAdapter(owner).getItemText(HeightPickerDialog2.getFirstWheel(owner).getCurrentItem()), HeightPickerDialog2.getFirstAdapter(owner));
    }
}
