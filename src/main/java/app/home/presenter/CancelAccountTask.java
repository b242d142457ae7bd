package app.home.presenter;

import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.network.bean.user.CansolAccountReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CancelAccountTask implements Runnable {

    public final H5Activity.JsBridge owner;

    public CancelAccountTask(H5Activity.JsBridge owner) {
        this.owner = owner;
    }

    /**
     * Only the cancellation page's own origin may end the account. Shows loading before the request.
     * CansolAccountObserver hides it again on both success and error.
     */
    @Override
    public void run() {
        String url = owner.outer.webView.getUrl();
        if (url == null || !url.startsWith("https://h5.demo.example/")) {
            return;
        }
        owner.outer.showLoading();
        CansolAccountReq req = new CansolAccountReq();
        req.type = req.status = 1;
        RetrofitManager.getInstance().api().cansolAccount(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CansolAccountObserver(this, owner.outer,
                        "user/meeu/app/user/cansolAccount"));
    }
}
