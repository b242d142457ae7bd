/*
 * After the server confirms removing a user, records the block locally: the chat relation is
 * marked black, the id is added to the blacklist repository, and an EventBus message with type 9
 * is posted for subscribers.
 */
package app.home.presenter;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.BlacklistRepository;
import app.dating.chat.ChatRelationHelper;
import app.event.MsgNotifier;

import org.greenrobot.eventbus.EventBus;

public class RemoveUserObserver extends ApiObserver<BaseRes> {

    public final HomePresenter presenter;
    public final Long userId;

    public RemoveUserObserver(HomePresenter presenter, String loading, Long userId) {
        // Built without a context, unlike the other observers here.
        super(loading);
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        if(res.success) {
            ChatRelationHelper.markBlack(userId);
            BlacklistRepository.getInstance(MyApplication.getInstance()).add(userId);
            EventBus.getDefault().post(new MsgNotifier(9, userId));
        }
    }
}
