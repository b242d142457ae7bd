/*
 * When a watched wheel stops scrolling, calls HeightPickerDialog2.updateSecondWheel with 0; the
 * start of scrolling does nothing.
 */
package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class WheelStopListener implements CityWheelView.OnWheelScrollListener {
    public final HeightPickerDialog2 owner;

    public WheelStopListener(HeightPickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        HeightPickerDialog2.updateSecondWheel(owner, 0);
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {

    }
}
