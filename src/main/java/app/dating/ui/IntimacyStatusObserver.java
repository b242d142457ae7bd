/*
 * Stores the intimacy status returned for the request's match user and announces the change. A
 * successful response with a non-null status becomes an IntimacyStatusLog of match user, status
 * and proportion. Only if IntimacyStatusDao.save returns true is a type-6 TaggedValue carrying the
 * match user id posted on EventBus. A failed call or missing status leaves storage untouched and
 * posts nothing.
 */
package app.dating.ui;

import androidx.annotation.NonNull;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyReq;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyRes;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.IntimacyStatusDao;
import app.event.TaggedValue;

import org.greenrobot.eventbus.EventBus;

public class IntimacyStatusObserver extends ApiObserver<GettUserIntimacyRes> {

    public final DatingPresenter presenter;
    /**
     * The response fields read here carry no user id, so the stored request supplies matchUserId
     * for both the log and the event.
     */
    public final GettUserIntimacyReq request;

    public IntimacyStatusObserver(DatingPresenter presenter, String tag,
                                  GettUserIntimacyReq request) {
        super(tag);
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onNext(@NonNull GettUserIntimacyRes intimacyRes) {
        super.onNext(intimacyRes);
        if (intimacyRes.success) {
            if (intimacyRes.data != null
                    && intimacyRes.data.intimacyStatus != null) {
                IntimacyStatusLog intimacyStatusLog = new IntimacyStatusLog(request.matchUserId,
                        intimacyRes.data.intimacyStatus, intimacyRes.data.proportion);
                // The DAO is opened with the application instance, so it does not depend on any
                // activity still being alive.
                if (IntimacyStatusDao.getInstance(MyApplication.getInstance())
                        .save(intimacyStatusLog)) {
                    EventBus.getDefault().post(new TaggedValue(6, request.matchUserId));
                }
            }
        }
    }
}
