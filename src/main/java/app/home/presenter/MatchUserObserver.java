package app.home.presenter;

import android.content.Context;

import app.util.DateUtils;
import com.zalnotia.meeu.network.bean.user.GetMatchUserBaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 查询其他用户基本信息
 */
public class MatchUserObserver extends ApiObserver<GetMatchUserBaseRes> {

    public final HomePresenter presenter;

    public final boolean loadDetails;

    public final long userId;

    public MatchUserObserver(HomePresenter presenter, Context context, String showingUrl,
                             boolean showLoading, boolean loadDetails, long userId) {
        super(context, showingUrl, showLoading);
        this.presenter = presenter;
        this.loadDetails = loadDetails;
        this.userId = userId;
    }

    /**
     * Birthday is reformatted in place before showing. Only when loadDetails is set does success
     * start the detail requests, and only then do failures change the view.
     */
    @Override
    public void onNext(GetMatchUserBaseRes getMatchUserBaseRes) {
        super.onNext(getMatchUserBaseRes);
        if (getMatchUserBaseRes.success && getMatchUserBaseRes.data != null) {
            getMatchUserBaseRes.data.birthDay = DateUtils.formatString(getMatchUserBaseRes.data.birthDay);
            ((HomeView) presenter.getView()).showMatchUser(getMatchUserBaseRes);
            presenter.setUserBaseLoaded(true);
            // The detail requests are all started here at once; none waits for another to finish.
            if (loadDetails) {
                HomePresenter.loadIsInterested(presenter, userId);
                HomePresenter.loadCurrentStatusOf(presenter, userId);
                HomePresenter.loadUserPrivilege(presenter, userId);
                HomePresenter.loadOtherEggInfo(presenter, userId);
                HomePresenter.loadMatchSelfdescribe(presenter, userId);
                HomePresenter.loadMatchExpect(presenter, userId);
                HomePresenter.loadMatchExperience(presenter, userId);
                presenter.loadOtherSidePhotos(userId);
                presenter.loadCallStatus(userId);
            }
            ((HomeView) presenter.getView()).showContent();
        } else {
            if (loadDetails) {
                // For code "120001" the server message is shown and the content stays visible
                // instead of the load error view.
                if ("120001".equals(getMatchUserBaseRes.code)) {
                    ((HomeView) presenter.getView()).showError(getMatchUserBaseRes.msg);
                    ((HomeView) presenter.getView()).showContent();
                } else {
                    ((HomeView) presenter.getView()).showLoadError();
                }
            }
        }
    }

    /**
     * Without loadDetails, errors leave the view as it is.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (loadDetails) {
            ((HomeView) presenter.getView()).showLoadError();
        }
    }
}
