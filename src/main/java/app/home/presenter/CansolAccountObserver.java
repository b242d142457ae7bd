/*
 * Receives the result of the account cancellation request that CancelAccountTask starts, and uses
 * that task's H5Activity for loading, toasts and logout. On success the user is logged out and
 * LogoutCallback takes over; on failure the server message is shown as a toast.
 */
package app.home.presenter;

import android.content.Context;

import app.dating.chat.UserLogout;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CansolAccountObserver extends ApiObserver<BaseRes> {

    public final CancelAccountTask task;

    public CansolAccountObserver(CancelAccountTask task, Context context, String showingUrl) {
        super(context, showingUrl);
        this.task = task;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        task.owner.outer.hideLoading();
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        // Loading is hidden before branching, as in onError, so it is taken down whatever the
        // outcome.
        task.owner.outer.hideLoading();
        if (res.success) {
            UserLogout.logout(task.owner.outer, true, new LogoutCallback(this, res));
        } else {
            task.owner.outer.showToast(res.msg);
        }
    }
}
