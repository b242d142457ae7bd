/*
 * Handles a click for one blacklisted entry. It removes the row from the adapter, clears the local
 * record in BlacklistRepository, and posts a MsgNotifier with code 9 and the friend id. It then
 * sends the server request through the presenter's blockFriend.
 */
package app.feedback.upload;

import android.view.View;

import com.zalnotia.meeu.group.setting.BlacklistActivity;
import com.zalnotia.meeu.network.bean.dating.GetFriendsListRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import app.dao.relation.BlacklistRepository;
import app.event.MsgNotifier;

public class BlacklistUnblockListener implements View.OnClickListener {

    public final BlacklistActivity activity;
    public final GetFriendsListRes.DataBean bean;

    public BlacklistUnblockListener(BlacklistActivity activity, GetFriendsListRes.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //刷新界面
        BlacklistActivity.getAdapter(activity).remove(BlacklistActivity.getAdapter(activity).getData().indexOf(bean));
        // The local state and the event are updated at once, without waiting for the blockFriend
        // response.
        BlacklistRepository.getInstance(activity).unblock(bean.friendUserId);
        EventBus.getDefault().post(new MsgNotifier(9, bean.friendUserId));
        ((BlacklistPresenter) BlacklistActivity.presenterOf(activity)).blockFriend(bean.friendUserId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
