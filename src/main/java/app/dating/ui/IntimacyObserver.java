/*
 * Handles the response to a user-intimacy request. A successful response that carries an intimacy
 * status is stored, along with its proportion, in IntimacyStatusDao under the request's
 * matchUserId. Other components are told over EventBus only when the stored value changed.
 */
package app.dating.ui;

import app.dao.relation.IntimacyStatusDao;
import app.event.TaggedValue;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyReq;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyRes;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public final class IntimacyObserver extends ApiObserver<GettUserIntimacyRes> {
    public final GettUserIntimacyReq request;

    public IntimacyObserver(String tag, GettUserIntimacyReq request) {
        super(tag);
        this.request = request;
    }

    @Override
    public void onNext(GettUserIntimacyRes entity) {
        // The base ApiObserver handling runs before the success check.
        super.onNext(entity);
        if (entity.success) {
            if (entity.data != null && entity.data.intimacyStatus != null) {
                boolean changed = IntimacyStatusDao.getInstance(MyApplication.getInstance())
                        .save(new IntimacyStatusLog(request.matchUserId, entity.data.intimacyStatus, entity.data.proportion));
                // save reports whether the stored status changed, so an unchanged result posts
                // nothing; the event is a TaggedValue with tag 6 and the user id.
                if (changed) {
                    EventBus.getDefault().post(new TaggedValue(6, request.matchUserId.longValue()));
                }
            }
        }
    }
}
