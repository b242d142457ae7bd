/*
 * Receives the blackSet response from BlacklistPresenter.blockFriend. Only on success does it
 * remove the local record for friendId through ChatRelationHelper; onError is not overridden, so
 * ApiObserver handles errors.
 */
package app.feedback.upload;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dating.chat.ChatRelationHelper;

public class BlockFriendObserver extends ApiObserver<BaseRes> {

    public final BlacklistPresenter presenter;
    public final Long friendId;

    public BlockFriendObserver(BlacklistPresenter presenter, String url, Long friendId) {
        super(url);
        this.presenter = presenter;
        this.friendId = friendId;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        if (res.success) {
            ChatRelationHelper.removeBlackRecord(friendId);
        }
    }
}
