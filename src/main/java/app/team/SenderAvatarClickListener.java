/*
 * Handles clicks on another user's new-member card in team chat. If the card's sex equals
 * AppConstants.sex, it shows a toast and does not open the home page. Otherwise it opens the
 * sender's home page with the source label 群聊页新人卡片. Either way the click is reported to Sensors
 * analytics.
 */
package app.team;

import android.view.View;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.config.AppConstants;
import app.util.ToastUtils;

public class SenderAvatarClickListener implements View.OnClickListener {

    public final TeamChatAdapter.CardOtherViewHolder holder;
    public final TeamMsgDetail item;

    public SenderAvatarClickListener(TeamChatAdapter.CardOtherViewHolder holder, TeamMsgDetail item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Objects.equals treats two nulls as equal, so a null on both sides also blocks the home
        // page.
        if (Objects.equals(item.sex, AppConstants.sex)) {
            ToastUtils.showToast(holder.itemView.getContext(), "暂无法进入同性主页哦～");
        } else {
            UserHomePageActivity.startHomePage(holder.itemView.getContext(), "群聊页新人卡片", item.fromUserId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
