/*
 * Receives the result of fetching the user's self description for SelfDescribePresenter and
 * updates its view. On success it resets the page state and shows the returned text. On a failed
 * response it shows the default fail view and puts the server message into the description. On a
 * transport error it only shows the fail view. Every getter it calls returns the same presenter
 * view.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetUserSelfdescribeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class FetchDescriptionObserver extends ApiObserver<GetUserSelfdescribeRes> {

    public final SelfDescribePresenter presenter;

    public FetchDescriptionObserver(SelfDescribePresenter presenter, Context context, String when) {
        super(context, when);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserSelfdescribeRes response) {
        // The base observer's handling runs before any view update.
        super.onNext(response);
        if (response.success) {
            SelfDescribeView view = (SelfDescribeView) SelfDescribePresenter.getFetchView(presenter);
            view.resetPageState();

            view = (SelfDescribeView) SelfDescribePresenter.getFetchSuccessView(presenter);
            GetUserSelfdescribeRes.DataBean data = response.data;
            // A missing data block shows an empty description rather than dereferencing null.
            String description = data == null ? "" : data.describtion;
            view.showDescription(description);

        } else {
            String message = response.msg;
            SelfDescribePresenter.getFetchErrorView(presenter).showDefaultFailView();
            ((SelfDescribeView) SelfDescribePresenter.getFetchHideView(presenter)).showDescription(message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        SelfDescribePresenter.getFetchFailView(presenter).showDefaultFailView();
    }

}
