package app.profile.edit;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;

import app.util.HeadIconManager;

import java.util.List;

/**
 * Applies the first type-1 item (the manager's background list) as the overlay once it has
 * loaded.
 */
public class HeadIconAvatarCallback implements HeadIconManager.HeadIconCallback {
    private final UserIconModifyActivity activity;

    public HeadIconAvatarCallback(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // A null result, or a null or empty background list, leaves the selection unchanged.
        if (result != null) {
            List<QueryHeadIconBgRes.HeadIconBg> options = HeadIconManager.getInstance().getBackgrounds();
            if (options != null && !options.isEmpty()) {
                // Picks the first type-1 item and marks item 0 of tab 1 in the pager.
                activity.onOneTypeItemSelected(options.get(0));
                activity.pagerAdapter.updateFragmentItem(1, 0);
            }
        }
    }
}
