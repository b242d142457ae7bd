/*
 * Opens a feedback popup just below a card's skip button; the popup is sized to the card width,
 * carries the matched user's id and name, and on confirmation removes that card through
 * RemoveMatchCallback.
 */
package app.home.match;

import android.view.Gravity;
import android.view.View;

import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DensityUtils;
import app.util.Logger;

public class MatchItemClickListener implements View.OnClickListener {
    public final MatchCardAdapter.MatchUserViewHolder holder;
    public final MatchUserInfo matchUser;
    public final int position;

    public MatchItemClickListener(MatchCardAdapter.MatchUserViewHolder holder, MatchUserInfo matchUser, int position) {
        this.holder = holder;
        this.matchUser = matchUser;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int[] pos = new int[2];
        holder.skipButton.getLocationOnScreen(pos);
        Logger.log(pos[0] + "  x " + pos[1]);

        // The popup leaves a 16dp margin on each side of the card: if 16dp is 48px and the card is
        // 1000px wide, the popup is 1000 - 96 = 904px.
        int padding = DensityUtils.dpToPx(holder.adapter.activity, 16.0F);
        int popupWidth = holder.adapter.cardWidth - 2 * padding;
        NotRightPopup popup = new NotRightPopup(holder.adapter.activity,
                popupWidth, this.matchUser.matchUserId, this.matchUser.matchUserName);
        popup.setListener(new RemoveMatchCallback(this));
        // The y offset is the button's bottom edge raised by half the margin, e.g. top 1200,
        // height 150, margin 48 gives 1200 + 150 - 24 = 1326.
        popup.showAtLocation(holder.skipButton,
                Gravity.TOP, 0, pos[1] + holder.skipButton.
                        getHeight() - padding / 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
