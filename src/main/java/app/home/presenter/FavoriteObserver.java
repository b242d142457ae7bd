/*
 * Observes a request about a single user. On success it shows the shield-done toast, marks the
 * chat relation for userId, clears that user's message data and posts a TaggedValue with tag 3. It
 * then hides the loading view and finishes the home page activity. An unsuccessful response hides
 * loading and shows the server's message. A network error only hides loading.
 */
package app.home.presenter;

import android.content.Context;

import app.dating.chat.ChatRelationHelper;
import app.dating.ui.MsgHelper;
import app.event.TaggedValue;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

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
        // Errors only hide loading. No toast or event is sent from here.
        super.onError(e);

        ((UserHomeView) owner.getView()).hideLoadingView();
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        if (response.success) {
            ((UserHomeView) owner.getView()).showToast(R.string.user_home_message_shield_done);
            // Local chat state is updated only after the server reports success.
            ChatRelationHelper.markNotRight(userId);
            MsgHelper.clearUserData(userId, false);

            // Posted after local data is cleared, so subscribers see the user already removed.
            EventBus.getDefault().post(new TaggedValue( 3,userId));

            ((UserHomeView) owner.getView()).hideLoadingView();
            ((UserHomeView) owner.getView()).getActivity().finish();
        }else {
            ((UserHomeView) owner.getView()).hideLoadingView();
            ((UserHomeView) owner.getView()).showToast(response.msg);
        }
    }
}
