/*
 * Drives the messages-tab conversation list and the chat screens it opens, with Phones.use
 * switching one process between Alice's and Bob's phones. Rows are found by the text they show,
 * joined with "|" by texts, so assertions match fragments such as the last message or a trailing
 * unread count. The tests cover a round trip of messages with a read receipt, the long-press
 * option that moves a user into the not-suitable section, and the draft kept when a chat is left
 * with unsent text.
 */
package app.dating.ui;

import static app.dating.chat.Phones.messagesTab;
import static app.dating.chat.Phones.row;
import static app.dating.chat.Phones.send;
import static app.dating.chat.Phones.texts;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.relation.MsgMainDatabase;
import app.dating.chat.Phones;
import standin.backend.BackendServer;

/** The conversation list, with the chat it opens: two users write to each other. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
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
    }

    @Test
    public void twoUsersWriteToEachOtherThroughTheListAndTheChat() throws InterruptedException {
        Phones.use(server, alice);
        PrivateChatActivity aliceChat = open(PrivateChatActivity.class,
                PrivateChatActivity.createIntent(app, "主页", bob, "Bob", null));
        Thread.sleep(1100); // she types: her message is later than the opening of the chat (read marks go by the second)
        send(aliceChat, "hello bob");
        // The mark shown after her text right after sending is checked again later on her phone,
        // where Bob's read receipt has replaced it.
        assertTrue(texts(aliceChat.recyclerView).contains("hello bob|未读|"));

        Phones.use(server, bob);
        // A stored conversation with Alice means Bob's IM login has received her message before
        // the list is opened.
        waitUntil(() -> MsgMainDatabase.getInstance(app).findMsgMain(alice) != null);
        MainFrameActivity main = messagesTab();
        View list = main.newsFragment.defaultFragment.getView();
        waitUntil(() -> row(list, "Alice") != null);
        // A row ending in "|1|" has an unread count of one as its last shown text; the row's text
        // doubles as the failure message.
        assertTrue(texts(row(list, "Alice")), texts(row(list, "Alice")).contains("hello bob|") && texts(row(list, "Alice")).endsWith("|1|"));

        row(list, "Alice").performClick();
        // Robolectric records the started activity instead of launching it, so nextScreen takes
        // the intent and open builds the chat from it.
        Intent intent = nextScreen(main);
        PrivateChatActivity chat = open(PrivateChatActivity.class, intent);
        waitUntil(() -> texts(chat.recyclerView).contains("hello bob"));
        send(chat, "hi alice");
        // Replying in the open chat clears the unread count on the row of the main frame opened
        // earlier.
        waitUntil(() -> !texts(row(list, "Alice")).endsWith("|1|"));

        // Alice's phone: Bob's answer, and her message read (his read receipt)
        Phones.use(server, alice);
        // aliceChat is the activity opened before the switches; it keeps its views and gets Bob's
        // reply once use logs Alice back in.
        waitUntil(() -> texts(aliceChat.recyclerView).contains("hi alice|"));
        assertTrue(texts(aliceChat.recyclerView).contains("hello bob|已读|"));
        waitUntil(() -> aliceChat.intimacyLayout.getVisibility() == View.VISIBLE);
        MainFrameActivity aliceMain = messagesTab();
        View aliceList = aliceMain.newsFragment.defaultFragment.getView();
        waitUntil(() -> row(aliceList, "Bob") != null);
        assertTrue(texts(row(aliceList, "Bob")), texts(row(aliceList, "Bob")).contains("hi alice|"));
        // One addMessage per message: neither text was posted twice across the phone switches.
        assertEquals(2, server.calls().stream().filter(c -> c.endsWith("/addMessage")).count());
    }

    @Test
    public void longPressMarksTheUserNotSuitableAndMovesThemOutOfTheList() {
        Phones.use(server, alice);
        send(open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "主页", bob, "Bob", null)), "hello bob");
        MainFrameActivity main = messagesTab();
        View list = main.newsFragment.defaultFragment.getView();
        waitUntil(() -> row(list, "Bob") != null);

        // The first popup option is identified by its text. Clicking it removes Bob's row, and the
        // list then shows the not-suitable entry.
        row(list, "Bob").performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView option = popup.getContentView().findViewById(R.id.text_option_one);
        assertEquals("不合适", option.getText().toString());
        option.performClick();
        waitUntil(() -> row(list, "Bob") == null);
        assertTrue(texts(list).contains(app.getString(R.string.title_activity_not_right_list)));
        assertTrue(server.calls().contains("dating/meeu/app/userNotRight/addUserNotRight"));
    }

    @Test
    public void anUnsentTextStaysAsADraftOfTheConversation() {
        Phones.use(server, alice);
        PrivateChatActivity chat = send(open(PrivateChatActivity.class,
                PrivateChatActivity.createIntent(app, "主页", bob, "Bob", null)), "hello bob");
        ((EditText) chat.findViewById(R.id.edit_input)).setText("see you tomorrow");
        // Leaving the chat with text in the field is what keeps it as a draft; nothing is sent.
        chat.onBackPressed();
        MainFrameActivity main = messagesTab();
        View list = main.newsFragment.defaultFragment.getView();
        waitUntil(() -> row(list, "Bob") != null);
        // The row shows the draft, with its prefix, in place of the last message.
        assertTrue(texts(row(list, "Bob")), texts(row(list, "Bob")).contains("【草稿】see you tomorrow|"));

        PrivateChatActivity again = open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "消息列表", bob, "Bob", null));
        // Reopening the chat from the list puts the draft back into the input field.
        assertEquals("see you tomorrow", again.inputEdit.getText().toString());
    }
}
