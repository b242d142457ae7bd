/*
 * Handles the save-expectation reply. Loading is hidden first on both a reply and an error. On
 * success it broadcasts the saved text and shows the content view. Otherwise it shows the server
 * message, in a progress dialog for code 400007 or through showMessage for any other code.
 */
package app.profile.edit;

import android.content.Context;

import app.event.Payload;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存当前用户的期望
 */
public class ExpectSaveObserver extends ApiObserver<BaseRes> {
    private final ExpectPresenter presenter;
    private final String description;

    public ExpectSaveObserver(ExpectPresenter presenter, Context cxt, String tag, String description) {
        super(cxt, tag);
        this.presenter = presenter;
        this.description = description;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ExpectPresenter.getSaveFailView(presenter).hideLoadingView();
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        ExpectPresenter.getSaveLoadingView(presenter).hideLoadingView();
        if (res.success) {
            // Event type 5 carries the text given to saveExpect under the key data; the text comes
            // from the constructor, not from the reply.
            EventBus.getDefault().post(new Payload(5, "data", description));
            ExpectPresenter.getSaveSuccessView(presenter).showContent();
        } else {
            // The code is compared as a string, so a null code falls through to showMessage.
            if ("400007".equals(res.code)) {
                ExpectPresenter.getDuplicateView(presenter).showProgressDialog(res.msg, true);
            } else {
                ((ExpectView) ExpectPresenter.getSaveErrorView(presenter)).showMessage(res.msg);
            }
        }
    }
}
