package app.main.core.group.picture.preview;

import androidx.viewpager.widget.ViewPager;

import com.zalnotia.meeu.group.picture.preview.BaseImagePreviewActivity;

/**
 * Passes the selected page of the preview pager on to the activity.
 */
public class PagerPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final BaseImagePreviewActivity activity;

    public PagerPageListener(BaseImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageSelected(position);
    }
}
