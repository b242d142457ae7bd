package app.home.presenter;

import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.network.bean.user.CansolAccountReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

public class CancelAccountTask implements Runnable {

    public final H5Activity.JsBridge owner;

    public CancelAccountTask(H5Activity.JsBridge owner) {
        this.owner = owner;
    }

    /**
     * Shows loading before the request. CansolAccountObserver hides it again on both success and
     * error.
     */
    @Override
    public void run() {
        owner.outer.showLoading();
        CansolAccountReq req = new CansolAccountReq();
        req.type = req.status = 1;
        RetrofitManager.getInstance().api().cansolAccount(req)
                .b(e.a.k.b_2.b())
                .a(e.a.a.b.b_2.a())
                .subscribe(new CansolAccountObserver(this, owner.outer.getBaseActivity(),
                        "user/meeu/app/user/cansolAccount"));
    }
}
