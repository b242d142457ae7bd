/*
 * Checks the work done once a user is signed in, by MainFrameActivity and by the push handler.
 * This covers unread like and visit counts with the messages badge, the once-a-day device sign-in,
 * a privacy-policy notice delivered over the IM, the version check and package install, reporting
 * of failed server calls to the analytics collector, and what a tapped notification opens. setUp
 * gives each test a fresh BackendServer and a signed-in user whose id is kept in me. openMain
 * opens the main frame on its home tab, and shownDialog finds a showing alert by its message text.
 * The jobs run asynchronously, so most checks poll with waitUntil over the server's call log, its
 * user records and the prefs.
 */
package com.zalnotia.meeu.group.mainframe;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.netease.nimlib.standin.MessageHub;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.StreamSupport;

import app.dao.relation.UserConfigDao;
import app.nim.MixPushHandler;
import app.nim.NimChatHelper;
import app.util.DateUtils;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** The jobs the main frame starts, the analytics they report to and push taps. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private BackendServer server;
    private Application app;
    /**
     * Id of the user signedIn creates; the server records and push payloads below are keyed by it.
     */
    private long me;

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
        me = signedIn(server, "13700137011", 2);
    }

    private MainFrameActivity openMain() {
        // buildTabIntent with TAB_HOME gives the intent that opens the main frame on its home tab.
        return open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_HOME));
    }

    private static AlertDialog shownDialog(String text) {
        // getShownDialogs also lists dialogs already dismissed, so only showing AlertDialogs are
        // matched. The first one whose message view contains the text is returned; dialogs without
        // a message view are skipped, and null means no match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView message = d.findViewById(android.R.id.message);
                if (message != null && message.getText().toString().contains(text)) return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The unread counts of likes and visits light the messages badge; the day's device sign-in runs. */
    @Test
    public void unreadBadgeAndDailySignIn() {
        // One seed user liking me earlier should give exactly one unread like.
        server.likedEarlier(server.seedUserIds().get(0), me);
        MainFrameActivity main = openMain();
        waitUntil(() -> PrefUtils.getLong2(app, "InterestedMeUnreadCounts") == 1);
        // SignInTime becomes non-zero once the daily device sign-in has finished.
        waitUntil(() -> PrefUtils.getLong2(app, "SignInTime") > 0);
        assertEquals(View.VISIBLE, main.newsBadge.getVisibility());
        // No visits were seeded, so the visit count stays 0 while the likes alone light the badge.
        assertEquals(0, PrefUtils.getLong2(app, "VisitedMeUnreadCounts"));
        assertTrue(server.calls().contains("user/meeu/app/user/addUserLogin"));
    }

    /** A sign-in of the same day is not repeated; a day that begins with the app open is signed in on return. */
    @Test
    public void signsInOncePerDay() {
        // the login has signed in today
        PrefUtils.putLong2(app, "SignInTime", System.currentTimeMillis());
        // A controller is used instead of open so the test can drive pause and resume below. The
        // getUnLookReadCount wait makes sure the startup jobs have run before asserting that no
        // sign-in call was made.
        ActivityController<MainFrameActivity> main = Robolectric.buildActivity(MainFrameActivity.class,
                MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_HOME)).setup();
        waitUntil(() -> server.calls().contains("dating/meeu/app/dating/getUnLookReadCount"));
        assertFalse(server.calls().contains("user/meeu/app/user/addUserLogin"));
        // midnight passes while the app stays open; the user comes back to the main frame
        PrefUtils.putLong2(app, "SignInTime", System.currentTimeMillis() - 24L * 3600 * 1000);
        // Moving SignInTime back a full day makes the next resume treat today as not signed in.
        // The wait needs both one sign-in recorded on the server and SignInTime moved to today.
        main.pause().resume();
        waitUntil(() -> server.user(me).getAsJsonArray("signIns").size() == 1
                && DateUtils.isSameDayMillis(PrefUtils.getLong2(app, "SignInTime"), System.currentTimeMillis()));
        // A second resume on the same day must not sign in again. Idling the main looper for two
        // seconds gives any such call time to show up before exactly one addUserLogin is counted.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, Collections.frequency(server.calls(), "user/meeu/app/user/addUserLogin"));
        // Runs the rest of the lifecycle so the activity ends inside the test.
        main.pause().stop().destroy();
    }

    /** A privacy-policy update the IM delivered is shown until the user acknowledges it. */
    @Test
    public void privacyPolicyUpdateShownAndAcknowledged() {
        // The IM must be logged in for the server message to arrive.
        NimChatHelper.loginNim(app);
        // The notice content goes in body, which is nested as a JSON string in the outer message's
        // sendContent; both carry the PrivacyPolicyUpdated type.
        JsonObject body = new JsonObject();
        body.addProperty("type", MsgType.PrivacyPolicyUpdated);
        body.addProperty("messageId", 77L);
        body.addProperty("messageTitle", "隐私政策更新");
        body.addProperty("officialText", "我们更新了隐私政策");
        JsonObject msg = new JsonObject();
        msg.addProperty("fromUserId", 0L);
        msg.addProperty("messageId", "sys-privacy-77");
        msg.addProperty("type", MsgType.PrivacyPolicyUpdated);
        msg.addProperty("sendTime", "2024-05-01T10:00:00+08:00");
        msg.addProperty("sendContent", body.toString());
        // The payload addresses the message from session 0 to me, matching the sender "0" and the
        // receiver passed to sendFromServer over a P2P session.
        Map<String, Object> payload = new HashMap<>();
        payload.put("sessionID", 0L);
        payload.put("toUserId", me);
        MessageHub.get().sendFromServer("0", String.valueOf(me), SessionTypeEnum.P2P, msg.toString(), payload);
        // The notice is first stored as the "PrivacyPolicyUpdated" user config. The main frame is
        // opened only after that, so it finds the notice when it starts.
        waitUntil(() -> UserConfigDao.getInstance(app).getConfig("PrivacyPolicyUpdated") != null);

        openMain();
        waitUntil(() -> shownDialog("我们更新了隐私政策") != null);
        // Accepting must both tell the server and delete the stored config; each is awaited
        // separately.
        shownDialog("我们更新了隐私政策").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.acceptedPrivacyPolicy(me));
        waitUntil(() -> UserConfigDao.getInstance(app).getConfig("PrivacyPolicyUpdated") == null);
    }

    /**
     * A newer version is offered; taking it downloads the package and hands it to the installer, after
     * the settings that let this app install packages.
     */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // The FileProvider keeps the folders of the first test that used it; this test's app has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is read by reflection with a null instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setLatestVersion("1.5.0");
        MainFrameActivity main = openMain();
        waitUntil(() -> shownDialog("1.5.0") != null);
        shownDialog("1.5.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One-element arrays hold results the lambda sets, since it can only capture effectively
        // final locals.
        Intent[] install = new Intent[1];
        boolean[] settings = new boolean[1];
        // Each poll takes every started activity. An ACTION_VIEW intent is kept as the install,
        // and the settings flag is OR-ed so a settings screen seen in an earlier poll is not lost.
        // Polling ends once an install intent has appeared.
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(main).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
                settings[0] |= Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction());
            }
            return install[0] != null;
        });
        assertTrue(settings[0]);
        // The install intent carries the package-archive MIME type and a content URI under the
        // app's FileProvider authority.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.zalnotia.meeu.fileprovider", install[0].getData().getAuthority());
    }

    /** The current version is not offered again. */
    @Test
    public void currentVersionOffersNothing() {
        openMain();
        // Once the checkVersion path is in the call log, the check has run, so if the dialog with
        // that message is still missing, nothing was offered.
        waitUntil(() -> server.calls().contains("base/meeu/app/version/checkVersion"));
        assertNull(shownDialog("当前已是最新版本"));
    }

    /** A failed server call is reported as ServerFail with its path, and the event reaches the collector. */
    @Test
    public void serverFailureReportedToAnalytics() {
        // The analytics SDK starts with the address the server hands out.
        waitUntil(() -> String.valueOf(SensorsDataAPI.sharedInstance().getServerUrl()).startsWith(server.baseUrl()));
        // the phone is on Wi-Fi, where the SDK sends
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the NetworkInfo and the NetworkCapabilities of the active network report Wi-Fi, so
        // the SDK's network check passes whichever of the two it reads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // With the session expired, the main frame's server calls fail, including
        // queryUnReadCount.
        server.expireSession(me);
        openMain();
        // Each poll flushes the SDK, then flattens every posted batch (a JSON array of events). It
        // looks for a ServerFail event whose URI property is the unread-count path.
        waitUntil(() -> {
            SensorsDataAPI.sharedInstance().flush();
            return server.analyticsPosts().stream().flatMap(batch -> StreamSupport.stream(JsonParser.parseString(batch).getAsJsonArray().spliterator(), false))
                    .map(JsonElement::getAsJsonObject).anyMatch(event -> "ServerFail".equals(event.get("event").getAsString())
                            && "dating/meeu/app/userInterested/queryUnReadCount".equals(event.getAsJsonObject("properties").get("URI").getAsString()));
        });
    }

    /** A tap while the IM is logged out is kept, and the main frame opens that chat after its login. */
    @Test
    public void pushTapReplayedAfterLogin() {
        // The second seeded user serves as the chat peer.
        long peer = server.seedUserIds().get(1);
        Map<String, String> payload = new HashMap<>();
        payload.put("sessionID", String.valueOf(peer));
        payload.put("sessionName", "Bea");
        payload.put("sessionAvatar", server.baseUrl() + "static/avatar.png");
        payload.put("sessionType", String.valueOf(MsgType.PrivateText));
        payload.put("toUserId", String.valueOf(me));
        // loginNim was not called, so the tap is kept in the "SysPushPayload" pref instead of
        // opening the chat.
        new MixPushHandler().onNotificationClicked(app, payload);
        assertTrue(PrefUtils.getString(app, "SysPushPayload").contains(String.valueOf(peer)));

        // After its IM login, the main frame replays the stored tap. It opens the chat with the
        // peer's id in "UserId" and clears the pref.
        MainFrameActivity main = openMain();
        Intent chat = nextScreen(main);
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, chat.getLongExtra("UserId", 0));
        assertEquals("", PrefUtils.getString(app, "SysPushPayload", ""));
    }

    /** With the IM logged in, a tap on a private message opens that chat. */
    @Test
    public void pushTapOpensChat() {
        NimChatHelper.loginNim(app);
        long peer = server.seedUserIds().get(1);
        new MixPushHandler().onNotificationClicked(app, tap(peer, MsgType.PrivateText, null));
        // With the IM logged in, the chat is started straight from the application.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, chat.getLongExtra("UserId", 0));
    }

    /** A tap on "liked you" (type 0) needs the home-page authority; without VIP it opens the VIP dialog. */
    @Test
    public void pushTapOnLikeWithoutAuthorityOpensVipOffer() {
        NimChatHelper.loginNim(app);
        // An INTERESTED tap with interested type 0 is the "liked you" case that needs the
        // home-page authority.
        new MixPushHandler().onNotificationClicked(app, tap(server.seedUserIds().get(1), MsgType.INTERESTED, 0));
        Intent[] next = new Intent[1];
        // The next activity may start only after an asynchronous check, so the test polls for it.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainFrameActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra(MainFrameActivity.EXTRA_VIP_DIALOG, false));
    }

    /**
     * Builds a tap payload like the one above; sessionInterestedType is added only when a value is
     * given.
     */
    private Map<String, String> tap(long peer, Integer type, Integer interestedType) {
        Map<String, String> payload = new HashMap<>();
        payload.put("sessionID", String.valueOf(peer));
        payload.put("sessionName", "Bea");
        payload.put("sessionAvatar", server.baseUrl() + "static/avatar.png");
        payload.put("sessionType", String.valueOf(type));
        if (interestedType != null) payload.put("sessionInterestedType", String.valueOf(interestedType));
        payload.put("toUserId", String.valueOf(me));
        return payload;
    }

    /** Taps are ignored unless a user is signed in. */
    @Test
    public void pushTapIgnoredWhenSignedOut() {
        // A LoginStatus of 3 marks the user as signed out, so the handler must neither open
        // anything nor store the payload.
        PrefUtils.putInt(app, "LoginStatus", 3);
        Map<String, String> payload = new HashMap<>();
        payload.put("sessionID", String.valueOf(server.seedUserIds().get(1)));
        payload.put("toUserId", String.valueOf(me));
        new MixPushHandler().onNotificationClicked(app, payload);
        assertEquals("", PrefUtils.getString(app, "SysPushPayload", ""));
    }
}
