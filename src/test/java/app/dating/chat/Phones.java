package app.dating.chat;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.zalnotia.meeu.AppTestSupport;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.message.AddMessageReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import app.config.AppConstants;
import app.dao.relation.BlacklistRepository;
import app.dao.relation.InterestedMsgDao;
import app.dao.relation.IntimacyStatusDao;
import app.dao.relation.MsgDraftDao;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.OfficialMsgDatabase;
import app.dao.relation.P2PMsgDatabase;
import app.dao.relation.QuestionnaireMsgDao;
import app.dao.relation.ReadStatusDatabase;
import app.dao.relation.RingStatusDao;
import app.dao.relation.UserConfigDao;
import app.dao.relation.UserRelationDao;
import app.nim.NimChatHelper;
import app.util.LanguageUtil;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/**
 * Two users in one process: puts one of them "on this phone" as their own phone would hold them,
 * with its own preferences and databases, signed in and logged in to the IM.
 */
public final class Phones {
    private Phones() {
    }

    /**
     * freshStart, and nothing left of the class's earlier tests: the screens they opened stay registered
     * on the default event bus and counted as visible, so the bus and the count start over.
     */
    public static BackendServer start() {
        BackendServer server = AppTestSupport.freshStart();
        newEventBus();
        EventBus.getDefault().register(RuntimeEnvironment.getApplication());
        LanguageUtil.startedActivities = 0;
        PREFS.clear();
        DATABASES.clear();
        return server;
    }

    /** The DAOs keep their helper for the process; a phone (and a test) opens its own files. */
    private static void forgetDaos() {
        P2PMsgDatabase.instance = null;
        MsgMainDatabase.instance = null;
        MsgDraftDao.instance = null;
        ReadStatusDatabase.instance = null;
        IntimacyStatusDao.instance = null;
        UserRelationDao.instance = null;
        UserConfigDao.instance = null;
        OfficialMsgDatabase.instance = null;
        InterestedMsgDao.instance = null;
        QuestionnaireMsgDao.instance = null;
        RingStatusDao.instance = null;
        BlacklistRepository.instance = null;
    }

    private static void newEventBus() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A certified user the server knows. */
    public static long user(BackendServer server, String tel, int sex, String name) {
        long id = server.createUser(tel, sex, name);
        server.setRealPersonStatus(id, 1);
        return id;
    }

    /** What each user's phone holds while another user is on this one: preferences and databases. */
    private static final Map<Long, Map<String, ?>> PREFS = new HashMap<>();
    private static final Map<Long, Map<String, byte[]>> DATABASES = new HashMap<>();

    /**
     * Puts the user on this phone, signed in and logged in to the IM: their own phone as they left
     * it (a new phone the first time), the previous user's phone put aside.
     */
    public static void use(BackendServer server, long userId) {
        Application app = RuntimeEnvironment.getApplication();
        if (AppConstants.userId != 0) {
            settle(server);
        }
        NimChatHelper.logoutNim();
        SharedPreferences prefs = PrefUtils.getPrefs(app);
        if (AppConstants.userId != 0) {
            PREFS.put(AppConstants.userId, new HashMap<>(prefs.getAll()));
            Map<String, byte[]> files = new HashMap<>();
            for (String name : app.databaseList()) {
                try {
                    files.put(name, Files.readAllBytes(app.getDatabasePath(name).toPath()));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            DATABASES.put(AppConstants.userId, files);
        }
        prefs.edit().clear().commit();
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        forgetDaos();
        Map<String, byte[]> files = DATABASES.remove(userId);
        if (files != null) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                try {
                    File file = app.getDatabasePath(f.getKey());
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), f.getValue());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> saved = PREFS.remove(userId);
        if (saved != null) {
            for (Map.Entry<String, ?> e : saved.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                else editor.putString(e.getKey(), (String) v);
            }
        }
        JsonObject u = server.user(userId);
        editor.putInt("LoginStatus", 1).putInt("LoginType", 1)
                .putString("Tel", u.get("tel").getAsString()).putString("Token", server.tokenOf(userId))
                .putLong("UserId", userId).putInt("Sex", u.get("sex").getAsInt())
                .putString("UserName", u.get("userName").getAsString())
                .putString("WyyToken", server.nimTokenOf(userId));
        if (saved == null) {
            // as a login leaves it: certified, or not known yet
            editor.putInt("RPStatus", u.has("rpStatus") && u.get("rpStatus").getAsInt() == 1 ? 1 : -2);
        }
        editor.commit();
        // no screen of this phone is open yet
        LanguageUtil.startedActivities = 0;
        AppConstants.userId = userId;
        AppConstants.token = server.tokenOf(userId);
        AppConstants.sex = u.get("sex").getAsInt();
        NimChatHelper.loginNim(app);
    }

    /** A message someone sends from their own phone: the server stores it (their app then sends it through the IM). */
    public static void writes(BackendServer server, long from, long to) {
        long me = AppConstants.userId;
        String token = AppConstants.token;
        AppConstants.userId = from;
        AppConstants.token = server.tokenOf(from);
        AddMessageReq req = new AddMessageReq();
        req.fromUserId = from;
        req.toUserId = to;
        req.messageId = UUID.randomUUID().toString();
        req.sendContent = "{\"text\":\"hi\",\"type\":2}";
        req.type = 2;
        assertTrue(RetrofitManager.getInstance().api().addMessage(req).blockingFirst().success);
        AppConstants.userId = me;
        AppConstants.token = token;
    }

    /**
     * Lets the phone in use finish what it is doing (replies in flight and what they start) before another
     * user takes it: a request made during the switch would carry one user's id with the other's token.
     */
    private static void settle(BackendServer server) {
        long end = System.currentTimeMillis() + 5000;
        long quietSince = System.currentTimeMillis();
        int seen = server.calls().size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (server.calls().size() != seen) {
                seen = server.calls().size();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** The user's next phone is a new one (a new install): nothing of the old one is kept. */
    public static void newPhone(long userId) {
        PREFS.remove(userId);
        DATABASES.remove(userId);
    }

    /** Sends a text from the chat screen as the user types and taps send; waits until it is sent. */
    public static PrivateChatActivity send(PrivateChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_input)).setText(text);
        chat.findViewById(R.id.button_send).performClick();
        waitUntil(() -> texts(chat.recyclerView).contains(text) && chat.messageList.get(chat.messageList.size() - 1).msgState == 0);
        return chat;
    }

    /**
     * The main frame opened on the messages tab, its list shown and its start-up sync of the chat
     * relations done (that sync rebuilds the relation table, so a user's action waits for it).
     */
    public static MainFrameActivity messagesTab() {
        BackendServer server = BackendServer.get();
        long synced = server.calls().stream().filter(c -> c.endsWith("/getWaitResponseUserId")).count();
        MainFrameActivity main = open(MainFrameActivity.class,
                MainFrameActivity.buildTabIntent(RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_NEWS));
        waitUntil(() -> main.newsFragment.defaultFragment != null && main.newsFragment.defaultFragment.getView() != null
                && server.calls().stream().filter(c -> c.endsWith("/getWaitResponseUserId")).count() > synced);
        return main;
    }

    /** The conversation row of the list that shows this name, or null. */
    public static View row(View list, String name) {
        if (list.getId() == R.id.contentView && texts(list).contains(name + "|")) return list;
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View found = row(((ViewGroup) list).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text the user sees in a view: every shown TextView's text, in layout order, joined by "|". */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
