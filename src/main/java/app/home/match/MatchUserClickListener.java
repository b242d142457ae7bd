/*
 * Handles taps on the loading card's text by passing that card's marker entry, not a real user, to
 * CardActionListener.onMatchUserClicked, then reporting the click to the analytics SDK. The entry
 * is the list's own object, so a -10 that addMoreCard later turns into -11 arrives as -11.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MatchUserClickListener implements View.OnClickListener {
    public final MatchCardAdapter.LoadingViewHolder holder;
    public final MatchUserInfo matchUserInfo;

    public MatchUserClickListener(MatchCardAdapter.LoadingViewHolder holder, MatchUserInfo matchUserInfo) {
        this.holder = holder;
        this.matchUserInfo = matchUserInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onMatchUserClicked(matchUserInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
