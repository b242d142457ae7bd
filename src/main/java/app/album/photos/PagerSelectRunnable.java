/*
 * When run, moves the activity's view pager to the page index captured at construction; the index
 * is not range-checked here.
 */
package app.album.photos;

import com.zalnotia.meeu.group.album.UserPhotosActivity;

public class PagerSelectRunnable implements Runnable {
    public final UserPhotosActivity activity;
    public final int position;

    public PagerSelectRunnable(UserPhotosActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(position);
    }
}
