/*
 * Forwards a tapped distance row to the owning popup's listener, then closes the popup. It closes
 * only when both the item and the listener are non-null.
 */
package app.home.match;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.network.bean.match.MatchDistance;

public class DistanceItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final MatchDistancePopup owner;

    public DistanceItemClickListener(MatchDistancePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The list is redrawn before the item is read, so this happens even on taps that select
        // nothing.
        adapter.notifyDataSetChanged();
        MatchDistance distance = (MatchDistance) adapter.getItem(position);
        if (distance != null && owner.listener != null) {
            owner.listener.onSelect(distance);
            owner.dismiss();
        }
    }
}
