/*
 * Handles the server's reply to removing a user from the message list. On success it shows a
 * toast, marks the user as not right, clears their local chat data and posts a TaggedValue with
 * tag 3 and the user id on the default EventBus; otherwise it shows the server's message.
 */
package app.dating.ui;

import android.content.Context;

import app.dating.chat.ChatRelationHelper;
import app.event.TaggedValue;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class RemoveUserObserver extends ApiObserver<BaseRes> {
    public final NewsListFragment owner;
    public final Long userId;

    public RemoveUserObserver(NewsListFragment owner, Context activity, String requestUuid, Long userId) {
        super(activity, requestUuid);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        if (res.success) {
            owner.showToast(R.string.success_to_delete_user_and_chatdata);
            ChatRelationHelper.markNotRight(userId);
            MsgHelper.clearUserData(userId, false);
            // userId must not be null here, since longValue() unboxes it.
            EventBus.getDefault().post(new TaggedValue(3, userId.longValue()));
        } else {
            owner.showToast(res.msg);
        }
    }
}
