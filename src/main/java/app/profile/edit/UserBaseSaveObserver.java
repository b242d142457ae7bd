/*
 * Handles the reply to UserBasePresenter.saveUserBase. The loading indicator is hidden on every
 * reply and on errors. On success, the name and birthday from the sent request are stored in
 * preferences, a Payload with code 2 is posted on the default EventBus, and the page content is
 * shown. On failure, it only toasts the server message.
 */
package app.profile.edit;

import android.content.Context;

import app.event.Payload;
import app.util.PrefUtils;

import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;
import com.zalnotia.meeu.network.bean.user.AddUserBaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class UserBaseSaveObserver extends ApiObserver<AddUserBaseRes> {

    public final UserBasePresenter presenter;
    public final AddUserBaseReq request;

    public UserBaseSaveObserver(UserBasePresenter presenter, Context context, String api, AddUserBaseReq request) {
        super(context, api);
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onNext(AddUserBaseRes res) {
        super.onNext(res);
        UserBasePresenter.getSaveSuccessView(presenter).hideLoadingView();
        if (res.success) {
            // These values come from the request kept at construction, not from the reply. The
            // view's activity serves as the preferences context.
            PrefUtils.putString2(UserBasePresenter.getSaveErrorView(presenter).getActivity(), "UserName", request.userName);
            PrefUtils.putString2(UserBasePresenter.getSaveFailView(presenter).getActivity(), "BirthDay", request.birthDay);
            EventBus.getDefault().post(new Payload(2));
            UserBasePresenter.getHideProgressView(presenter).showContent();
        } else {
            UserBasePresenter.getShowToastView(presenter).showToast(res.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        UserBasePresenter.getErrorView(presenter).hideLoadingView();
    }
}
