package app.home.presenter;

import android.content.Context;

import app.event.TaggedValue;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.AddUserInterestedReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * Result handler for an add-interest request. Every failure posts the reverse of the requested
 * state so listeners can restore it.
 */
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
        // Posts a tag-5 value for this user with isInterested inverted, which is the opposite of
        // what the request asked for.
        j.a.a.e_2.a().a(new TaggedValue( 5,req.interestedUserId,!req.isInterested));

        // The hint is posted to the UI thread only when a hint exists and the host activity is not
        // destroyed.
        if (HomePresenter.getInterestedHint(owner) != null
                && !((HomeView) HomePresenter.getViewForErrorCheck(owner)).getActivity().isDestroyed()) {
            ((HomeView) HomePresenter.getViewForErrorNotice(owner)).getActivity().runOnUiThread(new InterestErrorRunnable(this));
        }
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        // A successful response returns here. Only a failed one reverts the state and posts the
        // update.
        if (!response.success) {
            j.a.a.e_2.a().a(new TaggedValue( 5,req.interestedUserId,!req.isInterested));
        } else {
            return;
        }

        if (HomePresenter.getInterestedHintForResult(owner) != null
                && !((HomeView) HomePresenter.getViewForResultCheck(owner)).getActivity().isDestroyed()) {
            ((HomeView) HomePresenter.getViewForResultNotice(owner)).getActivity().runOnUiThread(new InterestUpdateRunnable(this,response));
        }
    }
}
