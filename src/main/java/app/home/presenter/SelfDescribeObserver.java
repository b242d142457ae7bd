/*
 * Runs the chained own-home load step for the self-description, which is shown as the title. On
 * success it shows the text, marks the step loaded and calls loadExpect. A failure or an error
 * stops the chain with the default fail view.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetUserSelfdescribeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取用户个性签名
 */
public class SelfDescribeObserver extends ApiObserver<GetUserSelfdescribeRes> {

    public final HomePresenter presenter;

    public SelfDescribeObserver(HomePresenter presenter, Context context, String showingUrl) {
        super(context, showingUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserSelfdescribeRes getUserSelfdescribeRes) {
        super.onNext(getUserSelfdescribeRes);
        if (getUserSelfdescribeRes.success) {
            // No data still counts as success; the empty title replaces any title shown earlier.
            if (getUserSelfdescribeRes.data != null) {
                ((UserHomeView) presenter.getView()).showTitle(getUserSelfdescribeRes.data.describtion);
            } else {
                ((UserHomeView) presenter.getView()).showTitle("");
            }
            presenter.selfdescribeLoaded = true;
            presenter.loadExpect();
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
