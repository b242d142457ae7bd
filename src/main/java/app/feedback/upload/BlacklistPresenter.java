/*
 * Issues the blacklist network calls for a BlacklistView. loadFriends requests one page of friends
 * with status 3, and FriendsListObserver passes the result to the view. blockFriend sends a
 * blackSet request with type 0, and BlockFriendObserver handles the answer. The three static
 * getters let those observers reach the presenter's view field.
 */
package app.feedback.upload;

import com.zalnotia.meeu.network.bean.dating.BlackSetReq;
import com.zalnotia.meeu.network.bean.dating.GetFriendsListReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BlacklistPresenter extends BasePresenter<BlacklistView> implements BlacklistMarker {

    public BlacklistPresenter(BlacklistView view) {
        super(view);
    }

    public static PageView getViewForSuccess(BlacklistPresenter presenter) {
        return presenter.view;
    }

    public static PageView getViewForFailure(BlacklistPresenter presenter) {
        return presenter.view;
    }

    public static PageView getViewForError(BlacklistPresenter presenter) {
        return presenter.view;
    }

    /**
     * nowPage is the page number and pages is the page size. Both are handed to the observer so
     * the view can tell which page arrived.
     */
    public void loadFriends(int nowPage, int pages) {
        GetFriendsListReq req = new GetFriendsListReq();
        req.pageNo = nowPage;
        req.pageSize = pages;
        req.status = 3;
        String url="dating/demo/app/dating/getFriendsList";
        // The request runs on the io scheduler and results arrive on the Android main thread,
        // because the observer ends in view updates.
        RetrofitManager.getInstance().api().getFriendsList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FriendsListObserver(this, view.getActivity(),url, nowPage,pages));
    }

    public void blockFriend(Long friendId) {
        BlackSetReq req = new BlackSetReq();
        req.friendId = friendId;
        req.type = 0;
        String url="dating/demo/app/dating/blackSet";
        // There is no observeOn here, so BlockFriendObserver is called on the thread that emits
        // the response, not necessarily the main thread.
        RetrofitManager.getInstance().api().blackSet(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new BlockFriendObserver(this,url,friendId));
    }
}
