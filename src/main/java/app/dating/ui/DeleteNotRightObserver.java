/*
 * Handles the reply to a request that removes a user from the not-suitable list. It always hides
 * the presenter's loading view first. On success it drops the local record, broadcasts a tagged
 * event carrying the user id and reports a successful move-out. A failed reply shows the server
 * message, and both a failed reply and a transport error report a failed move-out.
 */
package app.dating.ui;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.dating.chat.ChatRelationHelper;
import app.event.TaggedValue;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除不合适回调.
 */
public class DeleteNotRightObserver extends ApiObserver<BaseRes>
{
    private final NotRightPresenter presenter;
    /**
     * Boxed id of the user being removed; it is unboxed when the event is posted, so it must not
     * be null on a successful reply.
     */
    private final Long matchUserId;


    public DeleteNotRightObserver(NotRightPresenter presenter, Context context, String api, Long matchUserId)
    {
        super(context, api);
        this.presenter = presenter;
        this.matchUserId = matchUserId;
    }

    @Override
    public void onError(Throwable e)
    {
        super.onError(e);
        ((NotRightView) NotRightPresenter.getViewForDeleteFailure(presenter)).hideLoadingView();
        AnalyticsTracker.trackMoveoutInappropriate("不合适列表", false);
    }

    @Override
    public void onNext(BaseRes baseRes)
    {
        super.onNext(baseRes);

        ((NotRightView) NotRightPresenter.getViewForDelete(presenter)).hideLoadingView();
        // The local record removal and the event post happen only when the response flag is true,
        // so listeners of tag 4 hear of successful removals only.
        if (baseRes.success)
        {
            ChatRelationHelper.removeNotRightRecord(matchUserId);
            EventBus.getDefault().post(new TaggedValue(4, matchUserId.longValue()));
            AnalyticsTracker.trackMoveoutInappropriate("不合适列表", true);
        }
        else
        {
            ((NotRightView) NotRightPresenter.getViewForDeleteError(presenter)).showToast(baseRes.msg);
            AnalyticsTracker.trackMoveoutInappropriate("不合适列表", false);
        }
    }
}
