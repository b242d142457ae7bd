/*
 * Handles the final response of the presenter's own-home loading chain. A successful response with
 * data shows the profile score, marks the step loaded and returns the page to its normal state.
 * Any other response, or an error, replaces the page with the default fail view.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetBasicPerfectRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class BasicPerfectObserver extends ApiObserver<GetBasicPerfectRes> {

    public final HomePresenter presenter;

    public BasicPerfectObserver(HomePresenter presenter, Context context, String showingUrl) {
        super(context, showingUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetBasicPerfectRes getBasicPerfectRes) {
        super.onNext(getBasicPerfectRes);
        // Both checks are needed because the success branch reads data.perfect, so a success flag
        // with null data goes to the fail view.
        if (getBasicPerfectRes.success && getBasicPerfectRes.data != null) {
            ((UserHomeView) presenter.getView()).showScore(getBasicPerfectRes.data.perfect);
            presenter.basicPerfectLoaded = true;
            ((UserHomeView) presenter.getView()).resetPageState();
        } else {
            ((UserHomeView) presenter.getView()).showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((UserHomeView) presenter.getView()).showDefaultFailView();
    }
}
