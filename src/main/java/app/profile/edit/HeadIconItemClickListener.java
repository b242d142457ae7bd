/*
 * Handles taps in the fragment's type-zero list: the tapped item goes to the fragment's listener,
 * and the list is redrawn around the new selected position.
 */
package app.profile.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;

public class HeadIconItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final HeadIconBgFragment fragment;

    public HeadIconItemClickListener(HeadIconBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With no listener set, a tap changes nothing, not even the stored selected position.
        if (HeadIconBgFragment.getListener(fragment) != null) {
            QueryHeadIconBgRes.HeadIconBg bean = (QueryHeadIconBgRes.HeadIconBg) adapter.getItem(position);
            HeadIconBgFragment.getListener(fragment).onZeroTypeItemSelected(bean);
            HeadIconBgFragment.setSelectedPosition(fragment, position);
            HeadIconBgFragment.getZeroTypeAdapter(fragment).notifyDataSetChanged();
        }
    }
}
