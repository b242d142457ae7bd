/*
 * On every change of the second wheel of a HeightPickerDialog2, takes the label of that wheel's
 * current row and passes it with the second adapter to HeightPickerDialog2.applyHighlight.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class SecondWheelScrollListener implements CityWheelView.OnWheelChangedListener {
    public final HeightPickerDialog2 owner;

    public SecondWheelScrollListener(HeightPickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        HeightPickerDialog2.applyHighlight(owner, (String) HeightPickerDialog2.getSecondAdapter(owner).getItemText(HeightPickerDialog2.getSecondWheel(owner).getCurrentItem()), HeightPickerDialog2.getSecondAdapter(owner));
    }
}
