/*
 * Observer for a chat message action request that passes the outcome to the presenter's view
 * through onMsgActionResult, together with the user id, message detail and action type it was
 * built with. On success the response goes with a null error, and on failure the error goes with a
 * null response. In both cases the base observer handles the event first.
 */
package app.dating.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class ChatResultObserver extends ApiObserver<BaseRes> {
    public final DatingPresenter presenter;
    public final Long userId;
    public final MsgDetail msgDetail;
    public final int type;

    public ChatResultObserver(DatingPresenter presenter, Context context, String tag,
                              Long userId, MsgDetail msgDetail, int type) {
        super(context, tag);
        this.presenter = presenter;
        this.userId = userId;
        this.msgDetail = msgDetail;
        this.type = type;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The view gets the same call shape for both outcomes, so it tells them apart only by
        // which of the last two arguments is null.
        presenter.view.onMsgActionResult(userId, msgDetail, type, null, e);
    }

    @Override
    public void onNext(@NonNull BaseRes baseRes) {
        super.onNext(baseRes);
        presenter.view.onMsgActionResult(userId, msgDetail, type, baseRes, null);
    }
}
