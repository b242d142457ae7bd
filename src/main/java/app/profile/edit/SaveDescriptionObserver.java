/*
 * Handles the response to saving the self description. Any response hides the loading view. On
 * success, it posts the saved text on EventBus and shows the content. A failure with code "400006"
 * shows a dialog holding the server message, and any other failure puts that message into the
 * description view. A transport error only hides the loading view.
 */
package app.profile.edit;

import android.content.Context;

import app.event.Payload;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class SaveDescriptionObserver extends ApiObserver<BaseRes> {

    public final SelfDescribePresenter presenter;
    /**
     * The text that was sent in the request, kept so the success event carries exactly what was
     * saved.
     */
    public final String description;

    public SaveDescriptionObserver(SelfDescribePresenter presenter, Context context, String api, String description) {
        super(context, api);
        this.presenter = presenter;
        this.description = description;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        SelfDescribePresenter.getSaveErrorView(presenter).hideLoadingView();
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        SelfDescribePresenter.getSaveHideView(presenter).hideLoadingView();
        if (response.success) {
            // EventBus subscribers receive the saved text under the "data" key.
            EventBus.getDefault().post(new Payload(4, "data", description));
            SelfDescribePresenter.getSaveSuccessView(presenter).showContent();

        } else {
            String code = response.code;
            String message = response.msg;
            if ("400006".equals(code)) {
                SelfDescribePresenter.getSaveErrorCodeView(presenter).showProgressDialog(message, true);
            } else {
                ((SelfDescribeView) SelfDescribePresenter.getSaveFailView(presenter)).showDescription(message);
            }
        }
    }

}
