/*
 * Passes the outcome of a not-suitable list query to the presenter's view, together with the page
 * number and size used by the request.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.QueryNotRightListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 不合适列表回调.
 */
public class NotRightListObserver extends ApiObserver<QueryNotRightListRes>
{
    private final NotRightPresenter presenter;
    /**
     * Stored from the request so that every outcome, success or failure, is reported against the
     * page that was asked for.
     */
    private final int pageNo;
    private final int pageSize;


    public NotRightListObserver(NotRightPresenter presenter, Context context, String api, int pageNo, int pageSize)
    {
        super(context, api);
        this.presenter = presenter;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public void onNext(QueryNotRightListRes queryNotRightListRes)
    {
        super.onNext(queryNotRightListRes);

        // A failed reply and a transport error both report false with a null list, so the view
        // must accept null data whenever success is false.
        if (queryNotRightListRes.success)
        {
            ((NotRightView) NotRightPresenter.getViewForList(presenter)).showNotRightList(true, pageNo, pageSize, queryNotRightListRes.data);
        }
        else
        {
            ((NotRightView) NotRightPresenter.getViewForListError(presenter)).showNotRightList(false, pageNo, pageSize, null);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        super.onError(e);
        ((NotRightView) NotRightPresenter.getViewForListFailure(presenter)).showNotRightList(false, pageNo, pageSize, null);
    }
}
