/*
 * Reads the user's privilege level and end time. On success with data, it reformats endTime,
 * treats a null level as 0 and marks currentStatusLoaded. It then passes both values to
 * showErrorMessage. In every other case it passes level 0 and a null time.
 */
package app.home.presenter;

import android.content.Context;

import app.util.DateUtils;

import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class PrivilegeObserver extends ApiObserver<GetUserPrivilegeRes> {
    public final HomePresenter presenter;

    public PrivilegeObserver(HomePresenter presenter, Context context, String message, boolean showLoading) {
        super(context, message, showLoading);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserPrivilegeRes response) {
        super.onNext(response);
        if (response.success && response.data != null) {
            // The formatted value replaces the raw one on the response object itself, so anything
            // that reads the response later sees the formatted time.
            response.data.endTime = DateUtils.formatString(response.data.endTime);
            if (response.data.level == null) {
                response.data.level = 0;
            }
            presenter.currentStatusLoaded = true;
            ((UserHomeView) presenter.getView()).showErrorMessage(response.data.level, response.data.endTime);
        } else {
            ((UserHomeView) presenter.getView()).showErrorMessage(0, null);
        }
    }
}
