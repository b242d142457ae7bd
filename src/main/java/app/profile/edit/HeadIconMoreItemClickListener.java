/*
 * Handles taps in the fragment's type-one list: the tapped item goes to the listener's
 * onOneTypeItemSelected, the position is stored as selected, and the type-one list is redrawn.
 */
package app.profile.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;

public class HeadIconMoreItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final HeadIconBgFragment fragment;

    public HeadIconMoreItemClickListener(HeadIconBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // When the fragment has no listener, nothing happens, and the selection does not change
        // either.
        if (HeadIconBgFragment.getListener(fragment) != null) {
            QueryHeadIconBgRes.HeadIconBg bean = (QueryHeadIconBgRes.HeadIconBg) adapter.getItem(position);
            HeadIconBgFragment.getListener(fragment).onOneTypeItemSelected(bean);
            HeadIconBgFragment.setSelectedPosition(fragment, position);
            HeadIconBgFragment.getOneTypeAdapter(fragment).notifyDataSetChanged();
        }
    }
}
