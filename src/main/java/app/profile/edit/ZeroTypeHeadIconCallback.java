/*
 * Completes the type-0 query started by HeadIconBgFragment. When a non-null result arrives, it
 * copies the manager's refreshed head icon cache into the fragment's type-0 adapter and restores
 * the saved selection.
 */
package app.profile.edit;

import app.util.HeadIconManager;

import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes.HeadIconBg;

import java.util.ArrayList;
import java.util.List;

public class ZeroTypeHeadIconCallback implements HeadIconManager.HeadIconCallback {

    public final HeadIconBgFragment fragment;

    public ZeroTypeHeadIconCallback(HeadIconBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A null result leaves the grid as it was.
        if (result != null) {
            // The list comes from the manager's cache, not from the result object, so the query
            // must have filled getHeadIcons() before this runs.
            List<HeadIconBg> backgrounds = HeadIconManager.getInstance().getHeadIcons();
            List<HeadIconBg> list = new ArrayList<>(backgrounds);
            HeadIconBgFragment.getZeroTypeAdapter(fragment).setNewData(list);
            HeadIconBgFragment.refreshSelection(fragment);
        }
    }

}
