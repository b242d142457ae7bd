/*
 * Hides the soft keyboard of the school search box whenever the result list changes scroll state.
 */
package app.dataoption.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.KeyboardUtils;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;

public class KeyboardHideScrollListener extends RecyclerView.OnScrollListener {

    public final SchoolSelectActivity activity;

    public KeyboardHideScrollListener(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Fires on every state change, including the return to idle, not only when a drag begins.
        KeyboardUtils.hideKeyboard((View) activity.searchInput);
    }
}
