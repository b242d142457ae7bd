/*
 * On pull-to-refresh, starts a new LoadMsgTask inner instance of the interested-message list
 * activity to load messages.
 */
package app.dating.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.group.news.InterestedMsgListActivity;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final InterestedMsgListActivity activity;

    public SwipeRefreshListener(InterestedMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.new LoadMsgTask().execute();
    }
}
