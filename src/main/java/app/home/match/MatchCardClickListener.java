/*
 * Forwards a tap on a match card to the adapter's listener through onCardSwiped with the bound
 * user; with no listener set, the tap is only reported to the Sensors Data tracker.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MatchCardClickListener implements View.OnClickListener {
    public final MatchCardAdapter.MatchUserViewHolder holder;
    public final MatchUserInfo matchUser;

    public MatchCardClickListener(MatchCardAdapter.MatchUserViewHolder holder, MatchUserInfo matchUser) {
        this.holder = holder;
        this.matchUser = matchUser;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onCardSwiped(matchUser);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
