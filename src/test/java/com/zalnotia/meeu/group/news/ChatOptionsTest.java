/*
 * Tests the private chat's options menu and message deletion between two users on a shared
 * backend. setUp has bob send a message to alice, then switches to alice, opens her chat with bob
 * and waits until the message shows, so every test starts from a chat with one received message.
 * The tests then check the server's recorded calls and the messages tab's row for bob.
 */
package com.zalnotia.meeu.group.news;

import static app.dating.chat.Phones.texts;
import static app.dating.chat.Phones.messagesTab;
import static app.dating.chat.Phones.row;
import static app.dating.chat.Phones.send;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dating.chat.Phones;
import standin.backend.BackendServer;

/** The chat's options: block and report; deleting messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatOptionsTest {
    private BackendServer server;
    private Application app;
    private long alice;
    private long bob;
    /**
     * Alice's chat with Bob, opened in setUp and used by every test.
     */
    private PrivateChatActivity chat;

    @Before
    public void setUp() {
        server = Phones.start();
        app = RuntimeEnvironment.getApplication();
        alice = Phones.user(server, "13700137000", 2, "Alice");
        bob = Phones.user(server, "13700137001", 1, "Bob");
        // The message is sent from bob's side, and then Phones.use switches to alice before her
        // chat opens.
        Phones.use(server, bob);
        send(open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "主页", alice, "Alice", null)), "hello alice");
        Phones.use(server, alice);
        chat = open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "消息列表", bob, "Bob", null));
        // The tests start only after the received message is on screen.
        waitUntil(() -> texts(chat.recyclerView).contains("hello alice"));
    }

    @Test
    public void blockingHidesTheChatAndRefusesTheirMessages() {
        chat.findViewById(R.id.button_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.message_chat).performClick();
        // In this confirm dialog, the click on negativeButton is the one that leads to the
        // blackSet call.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitUntil(() -> server.calls().contains("dating/meeu/app/dating/blackSet"));
        MainFrameActivity main = messagesTab();
        View list = main.newsFragment.defaultFragment.getView();
        // The wait requires loading to finish as well as Bob's row to be absent. Otherwise an
        // unloaded, empty list would satisfy the check too early.
        waitUntil(() -> !main.newsFragment.defaultFragment.isLoadingShowing() && row(list, "Bob") == null);

        Phones.use(server, bob);
        PrivateChatActivity bobChat = open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "消息列表", alice, "Alice", null));
        ((EditText) bobChat.findViewById(R.id.edit_input)).setText("are you there");
        bobChat.findViewById(R.id.button_send).performClick();
        // Back on bob's side, his message produces the rejection tip in his own chat.
        waitUntil(() -> texts(bobChat.recyclerView).contains(app.getString(R.string.tip_reject_you)));
    }

    @Test
    public void aReportIsSentWithTheChosenReason() {
        chat.findViewById(R.id.button_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.message_report).performClick();
        // The adapter must be set before a reason row can be tapped; row 0 is the first reason
        // laid out.
        waitUntil(() -> chat.reportDialog.adapter != null);
        chat.reportDialog.recyclerView.getChildAt(0).performClick();
        chat.reportDialog.findViewById(R.id.confirmBtn).performClick();
        waitUntil(() -> server.calls().contains("user/meeu/app/user/addReport"));
        assertTrue(!chat.reportDialog.isShowing());
    }

    @Test
    public void deletingTheLastMessageShowsTheOneBeforeInTheList() {
        send(chat, "oops wrong chat");
        messageView(chat.recyclerView, "oops wrong chat").performLongClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("复制|删除|", texts(menu));
        // text_option_two is the second menu entry, which is 删除 according to the text check above.
        menu.findViewById(R.id.text_option_two).performClick();
        waitUntil(() -> !texts(chat.recyclerView).contains("oops wrong chat"));
        MainFrameActivity main = messagesTab();
        View list = main.newsFragment.defaultFragment.getView();
        waitUntil(() -> row(list, "Bob") != null);
        // After the deletion, Bob's row in the list shows the earlier message again.
        assertTrue(texts(row(list, "Bob")).contains("hello alice|"));
    }

    /**
     * Searches depth-first for the first text_message view whose texts contain the given text, and
     * returns null if none is found.
     */
    private static View messageView(View v, String text) {
        if (v.getId() == R.id.text_message && texts(v).contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = messageView(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
