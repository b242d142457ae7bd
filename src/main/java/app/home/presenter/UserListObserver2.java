/*
 * Passes a successful list-by-user-id response to the view's showUserList unchanged. Failures and
 * errors get only the base observer's handling, with no view update from this class.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetListByUserIdRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class UserListObserver2 extends ApiObserver<GetListByUserIdRes> {
    public final HomePresenter presenter;

    public UserListObserver2(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetListByUserIdRes response) {
        super.onNext(response);
        if (response.success) {
            ((UserHomeView) presenter.getView()).showUserList(response);
        }
    }
}
