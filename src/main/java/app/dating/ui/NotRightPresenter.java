/*
 * Presenter for the not-suitable list. loadNotRightList and deleteNotRight build request beans,
 * run the API call on the IO scheduler and deliver the result on the main thread.
 * NotRightListObserver and DeleteNotRightObserver receive that result and update the view. The
 * static getters give those observers access to the view.
 */
package app.dating.ui;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;
import com.zalnotia.meeu.network.bean.dating.DeleteByIdReq;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * 不合适列表.
 */
public class NotRightPresenter extends BasePresenter<NotRightView> implements NotRightContract
{
    public NotRightPresenter(NotRightView view)
    {
        super(view);
    }

    /**
     * All six static getters return the same view field and differ only in which observer path
     * calls them. Callers cast the PageView result to NotRightView.
     */
    public static PageView getViewForList(NotRightPresenter presenter)
    {
        return presenter.view;
    }

    public static PageView getViewForListError(NotRightPresenter presenter)
    {
        return presenter.view;
    }

    public static PageView getViewForListFailure(NotRightPresenter presenter)
    {
        return presenter.view;
    }

    public static PageView getViewForDelete(NotRightPresenter presenter)
    {
        return presenter.view;
    }

    public static PageView getViewForDeleteError(NotRightPresenter presenter)
    {
        return presenter.view;
    }

    public static PageView getViewForDeleteFailure(NotRightPresenter presenter)
    {
        return presenter.view;
    }

    /**
     * 查询不合适列表.
     * API: queryNotRightList
     */
    public void loadNotRightList(int pageNo, int pageSize)
    {
        QueryNotRightListReq req = new QueryNotRightListReq();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        // Each call subscribes a fresh observer carrying its own pageNo and pageSize, so
        // overlapping page requests each report their own page.
        RetrofitManager.getInstance().api()
                .queryNotRightList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NotRightListObserver(this,
                        view.getActivity(), "dating/meeu/app/userNotRight/queryNotRightList", pageNo, pageSize));
    }

    /**
     * 删除不合适记录.
     * API: deleteById
     */
    public void deleteNotRight(Long matchUserId)
    {
        // The loading view is shown before the request is sent. DeleteNotRightObserver hides it on
        // both a reply and an error.
        view.showLoading();
        DeleteByIdReq req = new DeleteByIdReq();
        req.matchUserId = matchUserId;
        RetrofitManager.getInstance().api()
                .deleteById(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteNotRightObserver(this,
                        view.getActivity(), "dating/meeu/app/userNotRight/deleteById", matchUserId));
    }
}
