/*
 * Completes the type-1 query started by HeadIconBgFragment. When a non-null result arrives, it
 * copies the manager's refreshed background cache into the fragment's type-1 adapter and restores
 * the saved selection.
 */
package app.profile.edit;

import app.util.HeadIconManager;

import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes.HeadIconBg;

import java.util.ArrayList;
import java.util.List;

public class OneTypeHeadIconCallback implements HeadIconManager.HeadIconCallback {

    public final HeadIconBgFragment fragment;

    public OneTypeHeadIconCallback(HeadIconBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A null result leaves the grid as it was.
        if (result != null) {
            // The list comes from the manager's cache, not from the result object, so the query
            // must have filled getBackgrounds() before this runs.
            List<HeadIconBg> backgrounds = HeadIconManager.getInstance().getBackgrounds();
            List<HeadIconBg> list = new ArrayList<>(backgrounds);
            HeadIconBgFragment.getOneTypeAdapter(fragment).setNewData(list);
            HeadIconBgFragment.refreshSelection(fragment);
        }
    }

}
