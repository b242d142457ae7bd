package app.dating.ui;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.dating.GetCallMessageRes;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * Handles the greeting request for one user in the interested-me list.
 */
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
            // On success, the returned greeting text is sent as a private chat message, and the
            // user is then removed from the list.
            new PrivateChatSender(InterestedMeFragment.getActivityHolder(fragment), user.userId, user.username, user.avatar, null).sendText(value.data.callMessage);
            InterestedMeFragment.getActivityForSecret(fragment).showToast("已发送招呼，收藏升级成私聊关系，你可在消息页查看ta");
            InterestedMeFragment.getAdapter(fragment).getData().remove(user);
            InterestedMeFragment.getAdapter(fragment).notifyDataSetChanged();
            // The count drops by one per greeting sent, so 5 becomes 4, and the label is
            // reformatted with the new value.
            InterestedMeFragment.setCount(fragment, InterestedMeFragment.getCount(fragment) - 1L);
            InterestedMeFragment.getCountView(fragment).setText(String.format(fragment.getString(R.string.s_interested_me), "" + InterestedMeFragment.getCount(fragment)));
            // The empty view appears only once the last user has been removed.
            if (InterestedMeFragment.getAdapter(fragment).getData().size() == 0) {
                InterestedMeFragment.getEmptyView(fragment).setVisibility(View.VISIBLE);
            }
        } else {
            // A failed response and a transport error show the same toast.
            InterestedMeFragment.getActivity(fragment).showToast("发送失败");
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        InterestedMeFragment.getActivityContext(fragment).showToast("发送失败");
    }
}
