/*
 * Routes child-view clicks in the blacklist adapter. Only a view with id tv_remove opens the
 * unblock dialog, for the item at that position.
 */
package app.feedback.upload;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.setting.BlacklistActivity;

public class BlacklistItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final BlacklistActivity activity;

    public BlacklistItemClickListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.tv_remove) {
            // Position i indexes the adapter's data, which is reached through
            // BlacklistActivity.getAdapter.
            BlacklistActivity.showUnblockDialogFor(activity, BlacklistActivity.getAdapter(activity).getItem(i));
        }
    }
}
