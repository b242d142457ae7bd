/*
 * Forwards a tap on a match card's action control to the adapter's listener as a like event,
 * handing over the holder's interest icon, its like view and the bound user.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MatchActionClickListener implements View.OnClickListener {
    public final MatchCardAdapter.MatchUserViewHolder holder;
    public final MatchUserInfo matchUser;

    public MatchActionClickListener(MatchCardAdapter.MatchUserViewHolder holder, MatchUserInfo matchUser) {
        this.holder = holder;
        this.matchUser = matchUser;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener is optional; without one the tap is only tracked.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onLikeClicked(
                    holder.interestIcon,
                    holder.likeView, matchUser);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
