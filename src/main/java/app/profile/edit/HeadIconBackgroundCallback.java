package app.profile.edit;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;

import app.util.HeadIconManager;

import java.util.List;

/**
 * Applies the first type-0 item (the manager's head icon list) as the main layer once it has
 * loaded.
 */
public class HeadIconBackgroundCallback implements HeadIconManager.HeadIconCallback {
    private final UserIconModifyActivity activity;

    public HeadIconBackgroundCallback(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // A null result, or a null or empty head icon list, leaves the selection unchanged.
        if (result != null) {
            List<QueryHeadIconBgRes.HeadIconBg> options = HeadIconManager.getInstance().getHeadIcons();
            if (options != null && !options.isEmpty()) {
                // Picks the first type-0 item and marks item 0 of tab 0 in the pager.
                activity.onZeroTypeItemSelected(options.get(0));
                activity.pagerAdapter.updateFragmentItem(0, 0);
            }
        }
    }
}
