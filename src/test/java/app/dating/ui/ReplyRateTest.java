/*
 * Drives two users through the app against an in-process BackendServer: Bob messages Alice, then
 * Alice, from her messages tab, answers him. The test checks that the rate text on that tab goes
 * from 0% to 100%, that the server stores the rate as 1, and that tapping the text opens the H5
 * page with the rate in its query. Phones.use switches which user the app acts as, so each send is
 * made as the user chosen just before it.
 */
package app.dating.ui;

import static app.dating.chat.Phones.messagesTab;
import static app.dating.chat.Phones.send;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dating.chat.Phones;
import standin.backend.BackendServer;

/** The reply rate on the messages tab: answering raises it; its page explains it. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRateTest {
    @Test
    public void answeringRaisesTheRateShownOnTheMessagesTab() {
        BackendServer server = Phones.start();
        Application app = RuntimeEnvironment.getApplication();
        long alice = Phones.user(server, "13700137000", 2, "Alice");
        long bob = Phones.user(server, "13700137001", 1, "Bob");
        // Bob writes first, so Alice starts with one chat she has not answered.
        Phones.use(server, bob);
        send(open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "主页", alice, "Alice", null)), "hello alice");

        Phones.use(server, alice);
        MainFrameActivity main = messagesTab();
        // Alice has not replied yet, so the rate text must read 0% before her message.
        waitUntil(() -> "回复率 0%".contentEquals(main.newsFragment.replyRateView.getText()));
        send(open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "消息列表", bob, "Bob", null)), "hi bob");
        waitUntil(() -> "回复率 100%".contentEquals(main.newsFragment.replyRateView.getText()));
        // The server keeps the rate as a fraction, 1 for 100%, while the page URL below carries it
        // as a whole percentage, 100.
        assertEquals(1f, server.user(alice).get("responseRate").getAsFloat(), 0f);

        main.newsFragment.replyRateView.performClick();
        Intent page = nextScreen(main);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.dating.example/reply.html?recoveryRate=100", page.getStringExtra("Url"));
    }
}
