/*
 * Removes a result animation view from the private chat window's decor view once that view reports
 * its result has been shown, so the overlay doesn't stay on screen after it plays.
 */
package app.dating.ui;

import android.widget.FrameLayout;

import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class AnimDismissListener implements ResultAnimView.ResultListener {
    public final PrivateChatActivity activity;
    public final ResultAnimView animView;
    public AnimDismissListener(PrivateChatActivity activity, ResultAnimView view) {
        this.activity = activity;
        this.animView = view;
    }

    @Override
    public void onResultShown() {
        // The cast relies on the decor view being a FrameLayout, and removeView does nothing if
        // animView is not one of its children.
        FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView();
        layout.removeView(animView);
    }
}
