/*
 * Handles the reply to the get-expect request started by ExpectPresenter.loadExpect. It drives the
 * page through ExpectPresenter's static accessors, and every one of them returns the same view.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetUserExpectRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取当前用户的期望
 */
public class ExpectGetObserver extends ApiObserver<GetUserExpectRes> {
    private final ExpectPresenter presenter;

    public ExpectGetObserver(ExpectPresenter presenter, Context cxt, String tag) {
        super(cxt, tag);
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // An error only switches the page to the default fail view.
        ExpectPresenter.getErrorView(presenter).showDefaultFailView();
    }

    @Override
    public void onNext(GetUserExpectRes res) {
        super.onNext(res);
        // On success the page state is reset and the description is shown, or an empty string when
        // data is null. The accessors return PageView, so the result is cast to ExpectView to call
        // showMessage.
        if (res.success) {
            ExpectPresenter.getLoadingView(presenter).resetPageState();
            ((ExpectView) ExpectPresenter.getExpectView(presenter)).showMessage(res.data == null ? "" :
                    res.data.describtion);
        } else {
            // A non-success reply shows the fail view and also displays the server message.
            ExpectPresenter.getFailLoadingView(presenter).showDefaultFailView();
            ((ExpectView) ExpectPresenter.getToastView(presenter)).showMessage(res.msg);
        }
    }
}
