/*
 * Handles the online-status lookup for one peer and passes the result to the presenter's view as a
 * boolean, where status 1 means online and any other value means offline.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * Reflects the peer's online status onto the in-chat prompt view.
 */
public class CurrentStatusObserver extends ApiObserver<GetCurrentStatusRes> {
    public final DatingPresenter owner;
    public final Long userId;

    public CurrentStatusObserver(DatingPresenter owner, Context context, String tag, Long userId) {
        super(context, tag);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onNext(GetCurrentStatusRes res) {
        super.onNext(res);
        // Nothing is sent when the request failed or the status is null, so the view keeps its
        // previous state.
        if (res.success && res.data != null && res.data.status != null) {
            ((ChatCallback) owner.view).setUserOnline(userId, res.data.status == 1);
        }
    }
}
