/*
 * Acts on the reply to a homepage-authority check for one entry of the interested-in-me list. If
 * the reply succeeds, carries data and that data allows viewing the homepage, the stored action
 * code picks what to open. Every other outcome shows the fragment's dialog.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityRes;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class HomepageAuthorityObserver extends ApiObserver<GetInHomepageAuthorityRes>
{
    final InterestedMeFragment fragment;
    /**
     * Action code chosen by the caller. 1 opens the user's homepage, and 2 opens a private chat
     * with the entry's name and avatar. 3 hands the entry back to the fragment's checkAndOpenChat.
     * Any other value does nothing even when access is granted.
     */
    private final int action;
    private final GetUserInterestedRes.DataBean.ListBean item;

    public HomepageAuthorityObserver(InterestedMeFragment favoriteMeFragment, Context context, String api, int action, GetUserInterestedRes.DataBean.ListBean item)
    {
        super(context, api);
        this.fragment = favoriteMeFragment;
        this.action = action;
        this.item = item;
    }

    @Override
    public void onNext(GetInHomepageAuthorityRes homepageAuthorityRes)
    {
        super.onNext(homepageAuthorityRes);

        // A failed reply, a missing data body and a denied check all end in the same dialog. The
        // data null check comes before canSeeHomePage so that call is never made on null.
        if (homepageAuthorityRes.success && homepageAuthorityRes.data != null && homepageAuthorityRes.data.canSeeHomePage())
        {
            if (this.action == 1)
            {
                UserHomePageActivity.startHomePage(this.fragment.activity, "收藏我的", this.item.userId);
            }
            else if (this.action == 2)
            {
                PrivateChatActivity.startChat(this.fragment.activity, "收藏我的", this.item.userId, this.item.username, this.item.avatar);
            }
            else if (this.action == 3)
            {
                this.fragment.checkAndOpenChat(this.item);
            }
        }
        else
        {
            this.fragment.showDialog();
        }
    }
}
