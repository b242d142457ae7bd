/*
 * Hands one page of the blacklist request back to the BlacklistView, together with the page number
 * and size captured when the request was made. Success passes res.data. An unsuccessful response
 * and a transport error both call showFriends with false and null data, so the view handles both
 * failures in one place.
 */
package app.feedback.upload;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetFriendsListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class FriendsListObserver extends ApiObserver<GetFriendsListRes> {
    public final BlacklistPresenter presenter;

    public final int pageNo;

    public final int pageSize;

    public FriendsListObserver(BlacklistPresenter presenter, Context context, String url, int pageNo, int pageSize) {
        super(context, url);
        this.presenter = presenter;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public void onNext(GetFriendsListRes res) {
        super.onNext(res);
        if(res.success){
            ((BlacklistView) BlacklistPresenter.getViewForSuccess(presenter)).showFriends(true, pageNo, pageSize, res.data);
        }else{
            ((BlacklistView) BlacklistPresenter.getViewForFailure(presenter)).showFriends(false, pageNo, pageSize, null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((BlacklistView) BlacklistPresenter.getViewForError(presenter)).showFriends(false, pageNo, pageSize, null);
    }
}
