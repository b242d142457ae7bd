package app.dating.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.group.news.OfficialActivity;

/**
 * 下拉刷新监听。
 */
public class OfficialRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final OfficialActivity activity;

    public OfficialRefreshListener(OfficialActivity officialActivity)
    {
        this.activity = officialActivity;
    }

    @Override
    public void onRefresh()
    {
        // Each pull builds a new LoadMessagesTask rather than reusing one.
        activity.new LoadMessagesTask().execute();
    }
}
