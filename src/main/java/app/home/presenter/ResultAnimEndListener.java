/*
 * Removes the result animation view from the activity window's decor view once the animation
 * reports that it has been shown.
 */
package app.home.presenter;

import android.widget.FrameLayout;

import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class ResultAnimEndListener implements ResultAnimView.ResultListener {

    public final UserHomePageActivity activity;
    public final ResultAnimView view;

    public ResultAnimEndListener(UserHomePageActivity activity, ResultAnimView view) {
        this.activity = activity;
        this.view = view;
    }
    @Override
    public void onResultShown() {
        // The cast relies on the decor view being a FrameLayout, which holds for standard activity
        // windows. The animation view is expected to have been added there.
        FrameLayout vp = (FrameLayout) activity.getWindow().getDecorView();
        vp.removeView(view);
    }
}
