/*
 * Loads another user's base profile for their home page. A successful response with data gets its
 * birthday reformatted in place, is shown, and marks the base step loaded. When loadDetails is
 * set, nine further load methods are then called for the same userId. Without loadDetails, any
 * failure is silent.
 */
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

    /**
     * False means refresh only the base info: no detail loads are made, and failures leave the
     * current page untouched.
     */
    public final boolean loadDetails;

    public final long userId;

    public MatchUserObserver(HomePresenter presenter, Context context, String showingUrl,
                             boolean showLoading, boolean loadDetails, long userId) {
        super(context, showingUrl, showLoading);
        this.presenter = presenter;
        this.loadDetails = loadDetails;
        this.userId = userId;
    }

    @Override
    public void onNext(GetMatchUserBaseRes getMatchUserBaseRes) {
        super.onNext(getMatchUserBaseRes);
        if (getMatchUserBaseRes.success && getMatchUserBaseRes.data != null) {
            getMatchUserBaseRes.data.birthDay = DateUtils.formatString(getMatchUserBaseRes.data.birthDay);
            ((UserHomeView) presenter.getView()).showMatchUser(getMatchUserBaseRes);
            presenter.userBaseLoaded = true;
            // The detail loads run only here; resetPageState follows on every successful response
            // whatever loadDetails is.
            if (loadDetails) {
                presenter.loadIsInterested(userId);
                presenter.loadCurrentStatusOf(userId);
                presenter.loadUserPrivilege(userId);
                presenter.loadOtherEggInfo(userId);
                presenter.loadMatchSelfdescribe(userId);
                presenter.loadMatchExpect(userId);
                presenter.loadMatchExperience(userId);
                presenter.loadOtherSidePhotos(userId);
                presenter.loadCallStatus(userId);
            }
            ((UserHomeView) presenter.getView()).resetPageState();
        } else {
            if (loadDetails) {
                // A response with code "120001" shows its server message as a toast and restores
                // the page instead of the fail view. Any other failure replaces the page.
                if ("120001".equals(getMatchUserBaseRes.code)) {
                    ((UserHomeView) presenter.getView()).showToast(getMatchUserBaseRes.msg);
                    ((UserHomeView) presenter.getView()).resetPageState();
                } else {
                    ((UserHomeView) presenter.getView()).showDefaultFailView();
                }
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        if (loadDetails) {
            ((UserHomeView) presenter.getView()).showDefaultFailView();
        }
    }
}
