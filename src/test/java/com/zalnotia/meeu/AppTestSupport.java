package com.zalnotia.meeu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.zalnotia.meeu.network.bean.user.CreateVipOrderReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.config.AppConstants;
import app.dao.relation.AreaDatabase;
import app.dao.relation.BlacklistRepository;
import app.dao.relation.InterestedMsgDao;
import app.dao.relation.IntimacyStatusDao;
import app.dao.relation.MsgDraftDao;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.OfficialMsgDatabase;
import app.dao.relation.P2PMsgDatabase;
import app.dao.relation.ProfessionalDao;
import app.dao.relation.PublicConfigDao;
import app.dao.relation.QuestionnaireMsgDao;
import app.dao.relation.ReadStatusDatabase;
import app.dao.relation.RingStatusDao;
import app.dao.relation.SchoolDao;
import app.dao.relation.UserConfigDao;
import app.dao.relation.UserRelationDao;
import app.util.PrefUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import standin.backend.BackendServer;
import standin.backend.TestPayments;

/** What the tests share: a clean stand-in server and session, waiting for replies, screen changes. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Empty server, nobody signed in, the permissions a user would allow. */
    public static BackendServer freshStart() {
        // Screens left open by the last test would still hear its events and answers.
        for (ActivityController<?> screen : opened) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        opened.clear();
        // Answers to the last test's requests must not land after the reset (a stale token logs out).
        BackendServer last = BackendServer.get();
        int calls;
        do {
            calls = last.calls().size();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (last.calls().size() != calls);
        BackendServer server = BackendServer.get();
        server.reset();
        AppConstants.userId = 0;
        AppConstants.token = null;
        AppConstants.sex = null;
        // Each test has its own app data; the DAO singletons must not keep the last test's files.
        AreaDatabase.instance = null;
        BlacklistRepository.instance = null;
        InterestedMsgDao.instance = null;
        IntimacyStatusDao.instance = null;
        MsgDraftDao.instance = null;
        MsgMainDatabase.instance = null;
        OfficialMsgDatabase.instance = null;
        P2PMsgDatabase.instance = null;
        ProfessionalDao.instance = null;
        PublicConfigDao.instance = null;
        QuestionnaireMsgDao.instance = null;
        ReadStatusDatabase.instance = null;
        RingStatusDao.instance = null;
        SchoolDao.instance = null;
        UserConfigDao.instance = null;
        UserRelationDao.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        return server;
    }

    /** A user the server knows, signed in on this phone as a finished login leaves it. */
    public static long signedIn(BackendServer server, String tel, Integer sex) {
        long userId = server.createUser(tel, sex, "Amy");
        PrefUtils.getPrefs(RuntimeEnvironment.getApplication()).edit().putInt("LoginStatus", 1).putInt("LoginType", 1)
                .putString("Tel", tel).putString("Token", server.tokenOf(userId)).putLong("UserId", userId)
                .putInt("Sex", sex == null ? -1 : sex).putString("WyyToken", server.nimTokenOf(userId)).commit();
        AppConstants.userId = userId;
        AppConstants.token = server.tokenOf(userId);
        AppConstants.sex = sex;
        return userId;
    }

    /** The signed-in user orders a month of VIP and the order is marked paid, as the payment provider would. */
    public static void payForVip(BackendServer server) {
        CreateVipOrderReq order = new CreateVipOrderReq();
        order.id = 1L;
        order.type = 1;
        order.payType = 1;
        order.price = 30f;
        TestPayments.markOrderPaid(server, RetrofitManager.getInstance().api().createVipOrder(order).blockingFirst().data.orderNo);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; replies arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to open its next screen (permission prompts skipped). */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Opens the screen an intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();
}
