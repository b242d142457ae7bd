/*
 * Fetches the next page when the adapter asks for more rows. It requests page getPage(activity) +
 * 1 from the presenter, with 30 items per page.
 */
package app.feedback.upload;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.setting.BlacklistActivity;

public class BlacklistLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    public final BlacklistActivity activity;

    public BlacklistLoadMoreListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        ((BlacklistPresenter) BlacklistActivity.getPresenter(activity)).loadFriends(BlacklistActivity.getPage(activity) + 1, 30);
    }
}
