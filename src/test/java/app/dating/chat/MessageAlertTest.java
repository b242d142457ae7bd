/*
 * Tests what Bob's phone does with a text from Alice once Phones.use switches to him and his IM
 * login delivers it. With no screen counted as started, the message is stored in the conversation
 * database. It also raises notification 10, which carries Alice's name and text and an intent that
 * opens her chat. When his chat with her is on screen, the message appears there and no
 * notification is posted.
 */
package app.dating.chat;

import static app.dating.chat.Phones.send;
import static app.dating.chat.Phones.texts;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.relation.MsgMainDatabase;
import app.util.LanguageUtil;
import standin.backend.BackendServer;

/** Receiving: a message is stored and alerted, a notification while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class MessageAlertTest {
    private BackendServer server;
    private Application app;
    private long alice;
    private long bob;

    @Before
    public void setUp() {
        server = Phones.start();
        app = RuntimeEnvironment.getApplication();
        alice = Phones.user(server, "13700137000", 2, "Alice");
        bob = Phones.user(server, "13700137001", 1, "Bob");
        Phones.use(server, alice);
    }

    /**
     * Robolectric shadows the system NotificationManager, so the tests read posted notifications
     * through shadowOf.
     */
    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void inTheBackgroundAMessageRaisesANotificationThatOpensTheChat() {
        send(open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "主页", bob, "Bob", null)), "hello bob");
        // use resets startedActivities to 0, and this test relies on that count to mean no screen
        // of Bob's is showing.
        Phones.use(server, bob);
        waitUntil(() -> MsgMainDatabase.getInstance(app).findMsgMain(alice) != null);
        // Waiting for id 10 keeps the test from racing the delivery; the notification is read only
        // once it exists.
        waitUntil(() -> shadowOf(notifications()).getNotification(10) != null);
        Notification n = shadowOf(notifications()).getNotification(10);
        assertEquals("Alice", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello bob", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PrivateChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Long.valueOf(alice), tap.getSerializableExtra("UserId"));
    }

    @Test
    public void theOpenChatTakesTheMessageWithoutANotification() {
        Phones.use(server, bob);
        // Bob's chat is opened before switching to Alice. The instance stays alive and receives
        // once Bob's phone is back in use.
        PrivateChatActivity chat = open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "消息列表", alice, "Alice", null));
        Phones.use(server, alice);
        send(open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "主页", bob, "Bob", null)), "are you there");
        Phones.use(server, bob);
        // use has just reset the started count to 0; setting it to 1 marks his chat as visible,
        // which is the case this test expects to post nothing.
        LanguageUtil.startedActivities = 1; // his chat with her is still on screen
        waitUntil(() -> texts(chat.recyclerView).contains("are you there"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
