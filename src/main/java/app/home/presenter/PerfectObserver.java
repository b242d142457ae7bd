/*
 * Passes data.perfect to the view's showScore when the response succeeds with non-null data and a
 * non-null value. Any other outcome, including an error, leaves the score shown as it was.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetBasicPerfectRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class PerfectObserver extends ApiObserver<GetBasicPerfectRes> {
    public final HomePresenter presenter;

    public PerfectObserver(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetBasicPerfectRes response) {
        super.onNext(response);
        if (response.success && response.data != null && response.data.perfect != null) {
            ((UserHomeView)presenter.getView()).showScore(response.data.perfect);
        }
    }
}
