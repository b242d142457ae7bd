package com.zalnotia.meeu;

import android.app.Application;

import com.zalnotia.meeu.network.bean.EmptyReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.brinotia.BrinoTiaUrlObserver;
import app.config.AppConstants;
import app.event.MsgNotifier;
import app.event.TeamMsgNotifier;
import app.nim.NimChatHelper;
import app.util.LanguageUtil;
import app.util.PrefUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The process Application. getInstance() is the app-wide Context for DAOs, preferences, files and
 * request beans; it is set at the start of onCreate.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Counts started activities for LanguageUtil.isAppVisible().
        registerActivityLifecycleCallbacks(LanguageUtil.VISIBILITY_TRACKER);
        restoreSession();
        NimChatHelper.initNim(this);
        EventBus.getDefault().register(this);
        // Analytics starts with the address the server hands out (the default one if that fails).
        RetrofitManager.getInstance().api().getBrinoTiaUrl(new EmptyReq())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BrinoTiaUrlObserver(this, this, "base/meeu/app/base/getBrinoTiaUrl", false));
    }

    /**
     * Alerts a received private message after every screen had its turn (they subscribe with
     * priority 30 and up; an open chat marks it inSession): a ring while the app is visible, a
     * system notification otherwise.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.POSTING)
    public void onMessageReceived(MsgNotifier event) {
        if (event.kind == 1) {
            event.notifyMessage(this);
        }
    }

    /** The same for a received group message. */
    @Subscribe(priority = 0, threadMode = ThreadMode.POSTING)
    public void onTeamMessageReceived(TeamMsgNotifier event) {
        if (event.kind == 1) {
            event.notifyTeamMessage(this);
        }
    }

    /**
     * A start that does not pass the welcome screen (a notification opening a chat) still sends
     * requests as the signed-in user.
     */
    private void restoreSession() {
        if (PrefUtils.getInt2(this, "LoginStatus") == 1) {
            AppConstants.userId = PrefUtils.getLong3(this, "UserId", 0L);
            AppConstants.token = PrefUtils.getString2(this, "Token");
            int sex = PrefUtils.getInt3(this, "Sex", -1);
            AppConstants.sex = sex == -1 ? null : sex;
        }
    }
}
