/*
 * Handles the reply to UserBasePresenter.loadUserBase. A successful reply has its birthday
 * reformatted in place, clears the page state, and passes the data, which may be null, to
 * UserBaseView.showUserBase. A failed reply shows the fail view and toasts the server message. An
 * error shows only the fail view.
 */
package app.profile.edit;

import android.content.Context;

import app.util.DateUtils;

import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class UserBaseLoadObserver extends ApiObserver<GetUserBaseRes> {

    public final UserBasePresenter presenter;

    public UserBaseLoadObserver(UserBasePresenter presenter, Context context, String api) {
        super(context, api);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserBaseRes res) {
        super.onNext(res);
        if (res.success) {
            if (res.data != null) {
                res.data.birthDay = DateUtils.formatString(res.data.birthDay);
            }
            UserBasePresenter.getLoadingView(presenter).resetPageState();
            ((UserBaseView) UserBasePresenter.getSuccessView(presenter)).showUserBase(res.data);
        } else {
            UserBasePresenter.getDataView(presenter).showDefaultFailView();
            UserBasePresenter.getRetryView(presenter).showToast(res.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        UserBasePresenter.getProgressView(presenter).showDefaultFailView();
    }
}
