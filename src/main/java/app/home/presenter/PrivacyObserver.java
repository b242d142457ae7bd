/*
 * Runs a step of the presenter's chained own-home load. On success with data it may refresh the
 * list, then marks privacy loaded and starts loadEggInfo. A failed response, missing data or an
 * error shows the default fail view instead.
 */
package app.home.presenter;

import android.content.Context;

import app.util.NumberUtils;
import com.zalnotia.meeu.network.bean.user.GetPrivacyRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取隐私设置信息
 */
public class PrivacyObserver extends ApiObserver<GetPrivacyRes> {

    public final HomePresenter presenter;

    public PrivacyObserver(HomePresenter presenter, Context context, String showingUrl) {
        super(context, showingUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetPrivacyRes getPrivacyRes) {
        super.onNext(getPrivacyRes);
        if (getPrivacyRes.success && getPrivacyRes.data != null) {
            // unboxInt with a default of 0 treats a null status like 0, so both refresh the list.
            // Any other status skips the refresh, but the chain still continues.
            if (NumberUtils.unboxInt(getPrivacyRes.data.status, 0) == 0) {
                ((UserHomeView) presenter.getView()).refreshList();
            }
            presenter.privacyLoaded = true;
            presenter.loadEggInfo();
        } else {
            ((UserHomeView) presenter.getView()).showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((UserHomeView) presenter.getView()).showDefaultFailView();
    }
}
