package app.home.match;

import android.view.MotionEvent;
import android.view.View;

public class ListTouchListener implements View.OnTouchListener {
    public final MatchV5Fragment fragment;

    public ListTouchListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true consumes the touch before the list gets it, which happens while the refresh
     * layout is refreshing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return fragment.refreshLayout.isRefreshing();
    }
}
