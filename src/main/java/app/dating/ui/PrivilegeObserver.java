/*
 * Reads the privilege response and tells the view, through setMsgRead for the given peer, whether
 * a level above 0 is still active. Nothing is sent when the request fails or carries no data.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.DateUtils;

/**
 * Applies the caller's VIP level onto the in-chat reveal prompt.
 */
public class PrivilegeObserver extends ApiObserver<GetUserPrivilegeRes> {
    public final DatingPresenter owner;
    public final Long userId;

    public PrivilegeObserver(DatingPresenter owner, Context context, String tag, Long userId) {
        super(context, tag);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onNext(GetUserPrivilegeRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            // The end time is reformatted and a null level becomes 0 before the check. A level of
            // 0, a null end time, or an end time already past therefore all yield false.
            res.data.endTime = DateUtils.formatString(res.data.endTime);
            if (res.data.level == null) {
                res.data.level = 0;
            }
            ((ChatCallback) owner.view).setMsgRead(userId,
                    res.data.level > 0 && res.data.endTime != null && !DateUtils.isBeforeNow(res.data.endTime));
        }
    }
}
