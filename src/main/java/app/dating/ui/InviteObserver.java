/*
 * Runs after a call message has been generated for one inbox entry. On success it sends that text
 * as a private chat message to the entry's user and removes the entry from the adapter. It also
 * lowers the fragment's totalCount by one and rewrites the count view, showing the empty view when
 * no entries remain. A failed response or an error only shows a toast.
 */
package app.dating.ui;

import com.zalnotia.meeu.R;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.network.bean.dating.GetCallMessageRes;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * Sends the generated call message to the target user and drops them from the inbox.
 */
public class InviteObserver extends ApiObserver<GetCallMessageRes> {
    public final FavoriteListFragment parent;
    public final GetUserInterestedRes.DataBean.ListBean listItem;

    public InviteObserver(FavoriteListFragment parent, Context context, String tag, GetUserInterestedRes.DataBean.ListBean listItem) {
        super(context, tag);
        this.parent = parent;
        this.listItem = listItem;
    }

    @Override
    public void onNext(GetCallMessageRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            new PrivateChatSender(parent.activity, listItem.userId, listItem.username, listItem.avatar, null)
                    .sendText(res.data.callMessage);
            parent.activity.showToast("已发送招呼，收藏升级成私聊关系，你可在消息页查看ta");
            parent.adapter.getData().remove(listItem);
            parent.adapter.notifyDataSetChanged();
            // A total of 3, for example, becomes 2, and the count text is rebuilt from the format
            // string with "2".
            parent.totalCount = parent.totalCount - 1L;
            parent.countView.setText(String.format(parent.getString(R.string.favorite_count_format), parent.totalCount + ""));
            if (parent.adapter.getData().size() == 0) {
                parent.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            parent.activity.showToast("发送失败");
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        parent.activity.showToast("发送失败");
    }
}
