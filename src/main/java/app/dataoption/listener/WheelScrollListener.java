package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class WheelScrollListener implements CityWheelView.OnScrollListener {

    public final AgePickerDialog dialog;

    public WheelScrollListener(AgePickerDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Any scroll of the min-age wheel rebuilds the max-age wheel with age 0, which selects the
     * unlimited entry at index 0.
     */
    @Override
    public void onScrollingStarted(CityWheelView wheel) {
        AgePickerDialog.updateMaxAge(dialog, 0);
    }

    @Override
    public void onScrollingFinished(CityWheelView wheel) {

    }
}
