/*
 * Removes a result animation view from the decor view of the adapter's activity once the animation
 * reports it has been shown.
 */
package app.team;

import android.widget.FrameLayout;

import com.zalnotia.meeu.common.view.ResultAnimView;

public class ResultAnimRemoveCallback implements ResultAnimView.ResultListener {

    public final TeamChatAdapter parent;
    public final ResultAnimView view;

    public ResultAnimRemoveCallback(TeamChatAdapter parent, ResultAnimView view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onResultShown() {
        // The cast requires the decor view to be a FrameLayout; any other type throws
        // ClassCastException.
        FrameLayout decorView = (FrameLayout) this.parent.activity.getWindow().getDecorView();
        decorView.removeView(this.view);
    }

}
