/*
 * Handles a BaseRes reply about userId. On success it removes the local not-right record, clears
 * the user's data through MsgHelper, posts TaggedValue 4 with the id and tracks a successful
 * move-out. On a failed reply it shows the server message as a toast. On an error it hides the
 * loading view. Both of these outcomes track an unsuccessful move-out.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.analytics.AnalyticsTracker;
import app.dating.chat.ChatRelationHelper;
import app.event.TaggedValue;

import org.greenrobot.eventbus.EventBus;

public class SendResultObserver extends ApiObserver<BaseRes> {

    public final DatingPresenter presenter;
    public final Long userId;

    public SendResultObserver(DatingPresenter presenter, Context context, String name, Long userId) {
        super(context, name);
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        this.presenter.view.hideLoading();
        AnalyticsTracker.trackMoveoutInappropriate("私信对话框", Boolean.valueOf(false));
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        // The early return keeps the failure toast and failure tracking off the success path.
        if (response.success) {
            ChatRelationHelper.removeNotRightRecord(this.userId);
            MsgHelper.clearUserData(this.userId, false);
            EventBus.getDefault().post(new TaggedValue(4, this.userId.longValue()));
            AnalyticsTracker.trackMoveoutInappropriate("私信对话框", Boolean.valueOf(true));
            return;
        }
        this.presenter.view.showToast(response.msg);
        AnalyticsTracker.trackMoveoutInappropriate("私信对话框", Boolean.valueOf(false));
    }
}
