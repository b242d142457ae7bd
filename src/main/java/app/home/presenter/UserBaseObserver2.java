/*
 * Shows the viewed user's basic profile. On success with data, it rewrites birthDay in place
 * through DateUtils and passes the whole response to showUserBase. Otherwise the view is not
 * updated here, and showLoading is forwarded to the base class.
 */
package app.home.presenter;

import android.content.Context;

import app.util.DateUtils;

import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class UserBaseObserver2 extends ApiObserver<GetUserBaseRes> {
    public final HomePresenter presenter;

    public UserBaseObserver2(HomePresenter presenter, Context context, String message, boolean showLoading) {
        super(context, message, showLoading);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserBaseRes response) {
        super.onNext(response);
        if (response.success && response.data != null) {
            response.data.birthDay = DateUtils.formatString(response.data.birthDay);
            ((UserHomeView) presenter.getView()).showUserBase(response);
        }
    }
}
