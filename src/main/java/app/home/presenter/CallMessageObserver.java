/*
 * Handles the reply of the call-message request on the user home page. On success it sends the
 * returned text as a private chat message to the viewed user, then confirms with a toast and hides
 * the like bar.
 */
package app.home.presenter;

import android.content.Context;

import app.dating.ui.PrivateChatSender;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.network.bean.dating.GetCallMessageRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CallMessageObserver extends ApiObserver<GetCallMessageRes> {

    public final UserHomePageActivity homePage;

    public CallMessageObserver(UserHomePageActivity homePage, Context context, String loading) {
        super(context, loading);
        this.homePage = homePage;
    }

    @Override
    public void onNext(GetCallMessageRes res) {
        super.onNext(res);
        // Reset runs before the success check, so the page leaves its pending state on both
        // outcomes; onError does the same.
        homePage.resetPageState();
        if(res.success && res.data != null) {
            new PrivateChatSender(homePage, homePage.userId, homePage.userName, homePage.headPicUrl, null).sendText(res.data.callMessage);

            homePage.showToast(R.string.share_success);
            homePage.hideLikeBar();
        } else {
            homePage.showToast(R.string.send_failed);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        homePage.resetPageState();
        homePage.showToast(R.string.send_failed);
    }
}
