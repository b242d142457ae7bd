package app.dataoption.listener;

import com.zalnotia.meeu.common.view.wheelview.CityWheelView;

public class WheelScrollListener implements CityWheelView.OnScrollListener {

    public final AgePickerDialog dialog;

    public WheelScrollListener(AgePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {

    }

    /**
     * Once the min-age wheel comes to rest, the max-age wheel is rebuilt from the new minimum with
     * age 0, which selects the unlimited entry at index 0.
     */
    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        AgePickerDialog.updateMaxAge(dialog, 0);
    }
}
