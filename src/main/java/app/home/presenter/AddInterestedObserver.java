/*
 * Observes the request that adds or removes interest in a user. If the call fails, or the server
 * answers without success, it posts a TaggedValue with tag 5, the target user id and the opposite
 * of the requested state. It then runs a runnable on the UI thread if the view's activity is still
 * alive. A successful response returns without doing anything more.
 */
package app.home.presenter;

import android.content.Context;

import app.event.TaggedValue;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.AddUserInterestedReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class AddInterestedObserver extends ApiObserver<BaseRes> {
    public final HomePresenter owner;
    public final AddUserInterestedReq req;

    public AddInterestedObserver(HomePresenter owner, Context mContext, String message, boolean needLoadingView, AddUserInterestedReq req) {
        super(mContext, message, needLoadingView);
        this.owner = owner;
        this.req = req;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Posts the opposite of the requested state so that subscribers can undo an optimistic
        // change.
        EventBus.getDefault().post(new TaggedValue( 5,req.interestedUserId,!req.isInterested));

        // Skips UI work when the view is gone or its activity is destroyed, which avoids touching
        // a dead screen.
        if (owner.getView() != null
                && !((UserHomeView) owner.getView()).getActivity().isDestroyed()) {
            ((UserHomeView) owner.getView()).getActivity().runOnUiThread(new InterestErrorRunnable(this));
        }
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        if (!response.success) {
            EventBus.getDefault().post(new TaggedValue( 5,req.interestedUserId,!req.isInterested));
        } else {
            // On success no event is posted and no runnable is run.
            return;
        }

        if (owner.getView() != null
                && !((UserHomeView) owner.getView()).getActivity().isDestroyed()) {
            ((UserHomeView) owner.getView()).getActivity().runOnUiThread(new InterestUpdateRunnable(this,response));
        }
    }
}
