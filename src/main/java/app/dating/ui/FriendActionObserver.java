/*
 * Applies a block action once the server confirms it. On a successful reply, the user id is passed
 * to ChatRelationHelper.markBlack, added to the local BlacklistRepository, and sent on the event
 * bus as a MsgNotifier with tag 9. A failed reply changes nothing, and errors are handled only by
 * ApiObserver.
 */
package app.dating.ui;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.BlacklistRepository;
import app.dating.chat.ChatRelationHelper;
import app.event.MsgNotifier;
import org.greenrobot.eventbus.EventBus;

public class FriendActionObserver extends ApiObserver<BaseRes> {

    public final DatingPresenter owner;
    public final Long userId;

    public FriendActionObserver(DatingPresenter owner, String emptySeg, Long userId) {
        super(emptySeg);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        if (res.success) {
            ChatRelationHelper.markBlack(userId);
            BlacklistRepository.getInstance(MyApplication.getInstance()).add(userId);
            EventBus.getDefault().post(new MsgNotifier(9, userId));
        }
    }
}
