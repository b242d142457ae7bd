/*
 * Passes one peer's invite and photo status to the presenter's view through showMsgCount. A failed
 * response, missing data or a network error each send nulls for both values, so the view gets a
 * call for that user in every case, with null meaning unknown.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetUserInviteStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * Applies the peer's invite and photo status onto the in-chat prompt view.
 */
public class InviteStatusObserver extends ApiObserver<GetUserInviteStatusRes> {
    public final DatingPresenter owner;
    public final Long userId;

    public InviteStatusObserver(DatingPresenter owner, Context context, String tag, Long userId) {
        super(context, tag);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onNext(GetUserInviteStatusRes res) {
        super.onNext(res);
        if (!res.success || res.data == null) {
            ((ChatCallback) owner.view).showMsgCount(userId, null, null);
        } else {
            ((ChatCallback) owner.view).showMsgCount(userId, res.data.inviteStatus, res.data.photoStatus);
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        ((ChatCallback) owner.view).showMsgCount(userId, null, null);
    }
}
