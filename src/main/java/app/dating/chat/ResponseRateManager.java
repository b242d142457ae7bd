package app.dating.chat;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.QueryResponseRateLimitRes;
import com.zalnotia.meeu.network.bean.dating.SyncBaseDataOfCalResponseRateReq;
import com.zalnotia.meeu.network.bean.dating.SyncWaitResponseUserIdReq;
import com.zalnotia.meeu.network.bean.dating.UpdateUserResponseRateReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.ApiService;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.dao.relation.UserRelationDao;
import app.event.Payload;
import app.util.PrefUtils;

import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;

/**
 * The signed-in user's reply rate: of the people who wrote first (UserRelation RequestMe), the
 * share that got an answer (Response). It is a fraction, 1 while nobody has written first, kept
 * in Prefs "ResponseRate" and reported to the server; the server's floor ("ResponseRateLimit")
 * decides whether the user must answer waiting people before starting new chats.
 */
public final class ResponseRateManager {

    static final String KEY_RATE = "ResponseRate";
    static final String KEY_LIMIT = "ResponseRateLimit";
    /** Stored when the server has no floor. */
    static final float NO_LIMIT = -1f;

    private ResponseRateManager() {
    }

    public static float getResponseRate() {
        return PrefUtils.getFloat2(MyApplication.getInstance(), KEY_RATE, 1f);
    }

    /** The rate in percent with at most one decimal: 0.857 → "85.7", 0.5 → "50". */
    public static String getResponseRateNumber() {
        return new DecimalFormat("0.#").format(getResponseRate() * 100f);
    }

    public static String getResponseRateText() {
        return getResponseRateNumber() + "%";
    }

    /** True when the server sets no floor or the rate reaches it. */
    public static boolean isPassingGrade() {
        float limit = PrefUtils.getFloat2(MyApplication.getInstance(), KEY_LIMIT, NO_LIMIT);
        return limit < 0 || getResponseRate() >= limit;
    }

    /**
     * Recomputes the rate from the relation table. A changed rate is stored, sent to the server
     * and announced with Payload(11); upload sends it even when unchanged.
     */
    public static void refreshResponseRate(UserRelationDao dao, boolean upload) {
        int requests = dao.countRequestMe();
        float rate = requests <= 0 ? 1f : Math.min(1f, dao.countResponse() / (float) requests);
        boolean changed = rate != getResponseRate();
        if (changed) {
            PrefUtils.putFloat2(MyApplication.getInstance(), KEY_RATE, rate);
        }
        if (changed || upload) {
            UpdateUserResponseRateReq req = new UpdateUserResponseRateReq();
            req.responseRate = rate;
            RetrofitManager.getInstance().api().updateUserResponseRate(req)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<BaseRes>(ApiService.UPDATE_USER_RESPONSE_RATE));
        }
        if (changed) {
            EventBus.getDefault().post(new Payload(11));
        }
    }

    /** Loads the server's floor for isPassingGrade. */
    public static void fetchResponseRate() {
        RetrofitManager.getInstance().api().queryResponseRateLimit(new BaseReq())
                .subscribeOn(Schedulers.io())
                .subscribe(new RateLimitObserver());
    }

    /** Adds or removes one requester / responder in the server's base data of the rate. */
    public static void syncBaseDataOfCalResponseRate2(SyncBaseDataOfCalResponseRateReq req) {
        RetrofitManager.getInstance().api().syncBaseDataOfCalResponseRate(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRes>(ApiService.SYNC_BASE_DATA_OF_CAL_RESPONSE_RATE));
    }

    /** Adds or removes one person on the server's list of people waiting for this user's reply. */
    public static void syncWaitResponseUserId2(SyncWaitResponseUserIdReq req) {
        RetrofitManager.getInstance().api().syncWaitResponseUserId(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRes>(ApiService.SYNC_WAIT_RESPONSE_USERID));
    }

    static final class RateLimitObserver extends ApiObserver<QueryResponseRateLimitRes> {
        RateLimitObserver() {
            super(ApiService.QUERY_RESPONSE_RATE_LIMIT);
        }

        @Override
        public void onNext(QueryResponseRateLimitRes res) {
            super.onNext(res);
            if (res.success) {
                Float limit = res.data == null ? null : res.data.responseRateLimit;
                PrefUtils.putFloat2(MyApplication.getInstance(), KEY_LIMIT, limit == null ? NO_LIMIT : limit);
            }
        }
    }
}
