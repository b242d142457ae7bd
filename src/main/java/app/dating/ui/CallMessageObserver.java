/*
 * Handles the reply to a greeting request for one user in the interested-me list. A successful
 * reply with data sends the returned call message as a private text, removes that user from the
 * fragment's adapter and lowers the fragment's shared count by one. A failed reply or an error
 * shows a failure toast and leaves the list as it is.
 */
package app.dating.ui;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.dating.GetCallMessageRes;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CallMessageObserver extends ApiObserver<GetCallMessageRes> {

    public final InterestedMeFragment fragment;
    public final GetUserInterestedRes.DataBean.ListBean user;

    public CallMessageObserver(InterestedMeFragment fragment, Context wrapper, String requestFlag, GetUserInterestedRes.DataBean.ListBean user) {
        super(wrapper, requestFlag);
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onNext(GetCallMessageRes value) {
        super.onNext(value);
        if (value.success && value.data != null) {
            // The greeting text comes from the server reply. The user entry only supplies the
            // recipient's id, name and avatar.
            new PrivateChatSender(fragment.activity, user.userId, user.username, user.avatar, null).sendText(value.data.callMessage);
            fragment.activity.showToast("已发送招呼，收藏升级成私聊关系，你可在消息页查看ta");
            fragment.adapter.getData().remove(user);
            fragment.adapter.notifyDataSetChanged();
            fragment.count = fragment.count - 1L;
            fragment.countView.setText(String.format(fragment.getString(R.string.s_interested_me), "" + fragment.count));
            if (fragment.adapter.getData().size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.activity.showToast("发送失败");
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.activity.showToast("发送失败");
    }
}
