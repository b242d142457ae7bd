package app.home.presenter;

import android.content.Context;

import app.dating.chat.ChatRelationHelper;
import app.dating.ui.MsgHelper;
import app.event.TaggedValue;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * Result handler for the shield request on a user page. Every path hides the loading view.
 */
public class FavoriteObserver extends ApiObserver<BaseRes> {
    public final HomePresenter owner;
    public final Long userId;

    public FavoriteObserver(HomePresenter owner, Context mContext, String message, Long userId) {
        super(mContext, message);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onError(Throwable e) {
        // Hiding the loading view here keeps it from staying up after a network error.
        super.onError(e);

        ((HomeView) HomePresenter.getViewForShieldError(owner)).hideLoadingView();
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        // On success, this shows a toast, clears the chat relation and local messages for this
        // user, posts a tag-3 value, and then closes the page.
        if (response.success) {
            ((HomeView) HomePresenter.getViewForShieldToast(owner)).showToast(R.string.user_home_message_shield_done);
            ChatRelationHelper.markNotRight(userId);
            MsgHelper.clearUserData(userId, false);

            j.a.a.e_2.a().a(new TaggedValue( 3,userId));

            ((HomeView) HomePresenter.getViewForShieldHide(owner)).hideLoadingView();
            ((HomeView) HomePresenter.getViewForShieldFinish(owner)).getActivity().finish();
        }else {
            ((HomeView) HomePresenter.getViewForShieldFailHide(owner)).hideLoadingView();
            ((HomeView) HomePresenter.getViewForShieldFailToast(owner)).showToast(response.msg);
        }
    }
}
