package app.dating.chat;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.ApiService;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.config.AppConstants;
import app.dao.relation.UserConfigDao;
import app.event.Payload;
import app.util.DateUtils;
import app.util.NumberUtils;
import app.util.StringUtils;

import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user's VIP state, read from the UserConfig "VipStatus" row that every
 * getUserPrivilege reply writes (value = level, flag1 = end time, flag2 = description): level 0
 * is the free tier, any other level is VIP until its end time.
 */
public final class VipPrivileges {

    /** Conversations a free user may hold open at once (UserRelation rows marked chat-enabled). */
    public static final int FREE_PRIVATE_CHAT_LIMIT = 5;
    /** The same for a VIP. */
    public static final int VIP_PRIVATE_CHAT_LIMIT = 30;

    private VipPrivileges() {
    }

    public static boolean isVip() {
        UserConfig config = UserConfigDao.getInstance(MyApplication.getInstance()).getConfig(UserConfig.VipStatus);
        if (config == null || NumberUtils.parseIntOrZero(config.configValue) == 0) {
            return false;
        }
        return StringUtils.isNotEmpty(config.flag1) && !DateUtils.isBeforeNow(config.flag1);
    }

    public static int getPrivateChatLimit() {
        return isVip() ? VIP_PRIVATE_CHAT_LIMIT : FREE_PRIVATE_CHAT_LIMIT;
    }

    /**
     * Asks the server for the signed-in user's privilege, caches it as "VipStatus" and posts
     * Payload(10), on which the Me tab and the privilege page redraw.
     */
    public static void fetchPrivileges() {
        GetUserPrivilegeReq req = new GetUserPrivilegeReq();
        req.queryUserId = AppConstants.userId;
        RetrofitManager.getInstance().api()
                .getUserPrivilege(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new PrivilegeCacheObserver());
    }

    static final class PrivilegeCacheObserver extends ApiObserver<GetUserPrivilegeRes> {
        PrivilegeCacheObserver() {
            super(ApiService.GET_USER_PRIVILEGE);
        }

        @Override
        public void onNext(GetUserPrivilegeRes res) {
            super.onNext(res);
            if (res.success && res.data != null) {
                String endTime = DateUtils.formatString(res.data.endTime);
                int level = res.data.level == null ? 0 : res.data.level;
                UserConfigDao.getInstance(MyApplication.getInstance()).saveConfig(
                        new UserConfig(UserConfig.VipStatus, level + "", endTime, res.data.dayDecribe));
                EventBus.getDefault().post(new Payload(10));
            }
        }
    }
}
