/*
 * An observer for an invite request that reports the outcome as a toast on the application
 * context. It toasts that the invite was sent on success. It toasts that the invite failed on an
 * unsuccessful response or any error.
 */
package app.home.presenter;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.ToastUtils;

public class InviteObserver extends ApiObserver<BaseRes> {
    public final HomePresenter presenter;

    public InviteObserver(HomePresenter presenter, String message) {
        super(message);
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ToastUtils.showToast(MyApplication.getInstance(), "邀请失败");
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        if (response.success) {
            ToastUtils.showToast(MyApplication.getInstance(), "已发送邀请");
        } else {
            ToastUtils.showToast(MyApplication.getInstance(), "邀请失败");
        }
    }
}
