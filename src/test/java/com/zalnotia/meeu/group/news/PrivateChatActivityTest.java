/*
 * Tests the private chat's picture and emoji sending and the checks that run before a message goes
 * out, using two users created in setUp and switched between with Phones.use. Some tests read the
 * server's recorded calls and stored objects, and others read the local P2PMsgDatabase or
 * UserRelationDao. The history test simulates a new phone, so the messages have to come back from
 * the server.
 */
package com.zalnotia.meeu.group.news;

import static app.dating.chat.Phones.send;
import static app.dating.chat.Phones.texts;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivateImage;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.me.ShadowLiteralAddresses;
import com.zalnotia.meeu.group.picture.album.AlbumBrowseActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.belsaza.CertConfirmDialog;
import app.dao.relation.P2PMsgDatabase;
import app.dao.relation.UserRelationDao;
import app.dating.chat.Phones;
import app.dating.chat.ResponseRateManager;
import app.dating.ui.RelationPickerDialog;
import standin.backend.BackendServer;

/** The private chat: pictures and emoji, and the gates in front of sending. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {
    private BackendServer server;
    private Application app;
    private long alice;
    private long bob;

    @Before
    public void setUp() {
        server = Phones.start();
        app = RuntimeEnvironment.getApplication();
        alice = Phones.user(server, "13700137000", 2, "Alice");
        // Both users exist before each test, and each test chooses which one acts by calling
        // Phones.use.
        bob = Phones.user(server, "13700137001", 1, "Bob");
    }

    private PrivateChatActivity chatWith(long userId, String name) {
        // Every chat in these tests is opened with the 主页 access string and a null last argument.
        return open(PrivateChatActivity.class, PrivateChatActivity.createIntent(app, "主页", userId, name, null));
    }

    @Test
    @Config(shadows = ShadowLiteralAddresses.class)
    public void aPictureFromTheAlbumIsUploadedAndReachesTheOtherSide() throws Exception {
        Phones.use(server, alice);
        PrivateChatActivity chat = chatWith(bob, "Bob");
        chat.findViewById(R.id.button_photo).performClick();
        Intent album = nextScreen(chat);
        assertEquals(AlbumBrowseActivity.class.getName(), album.getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "beach.png");
        // A bundled emoji PNG is copied into the cache as the picture, so the upload carries real
        // image bytes.
        Files.write(picture.toPath(), Files.readAllBytes(new File("src/main/assets/emoji/default/emoji_01.png").toPath()));
        AlbumImageBean bean = new AlbumImageBean(AlbumImageBean.TYPE_IMAGE);
        bean.imagePath = picture.getPath();
        // Request code 273 and key_single_image return the picked image the same way the album
        // would.
        shadowOf(chat).receiveResult(album, 273, new Intent().putExtra("key_single_image", bean));
        // The wait ends when the newest message reaches state 0, and its image URL is read next.
        waitUntil(() -> chat.messageList.size() > 0 && chat.messageList.get(chat.messageList.size() - 1).msgState == 0);
        String url = ((MsgBodyPrivateImage) chat.messageList.get(chat.messageList.size() - 1).getMsgBody()).imageUrl;
        // The query part is cut off before the lookup. If the URL had no '?', indexOf would return
        // -1 and substring would throw.
        assertNotNull(server.object(url.substring(0, url.indexOf('?'))));

        Phones.use(server, bob);
        // On bob's side, the test waits until the local database holds a message from alice.
        waitUntil(() -> P2PMsgDatabase.getInstance(app).getLatestMsgDetail(alice) != null);
        MsgDetail received = P2PMsgDatabase.getInstance(app).getLatestMsgDetail(alice);
        // The receiver's copy keeps the full URL, including its query.
        assertEquals(url, ((MsgBodyPrivateImage) received.getMsgBody()).imageUrl);
    }

    @Test
    public void anEmojiPickedFromThePanelIsSentAsItsText() {
        Phones.use(server, alice);
        PrivateChatActivity chat = chatWith(bob, "Bob");
        // Checking the emoji box opens the panel, and the grid is awaited before its first cell is
        // clicked.
        chat.emojiCheckBox.setChecked(true);
        waitUntil(() -> chat.emojiModule.findViewById(R.id.emoji_grid_view) != null);
        GridView grid = chat.emojiModule.findViewById(R.id.emoji_grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // the device speaks English: the emoji's English name
        assertEquals("[Smile]", chat.inputEdit.getText().toString());
        // Sending the inserted emoji text confirms it goes out as a normal text message.
        send(chat, "[Smile]");
    }

    @Test
    public void anUncertifiedUserIsSentToCertificationFirst() {
        // The sender is created with server.createUser instead of Phones.user, and the test
        // expects the certification gate for this user.
        Phones.use(server, server.createUser("13700137002", 2, "Carol"));
        PrivateChatActivity chat = chatWith(bob, "Bob");
        ((EditText) chat.findViewById(R.id.edit_input)).setText("hello");
        chat.findViewById(R.id.button_send).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertConfirmDialog);
        // Waiting for getCallStatus makes the addMessage check run after that request, not before
        // the send could have started.
        waitUntil(() -> server.calls().contains("dating/meeu/app/dating/getCallStatus"));
        assertFalse(server.calls().contains("message/meeu/app/message/addMessage"));
    }

    @Test
    public void belowTheReplyRateFloorANewChatAsksToAnswerWaitingPeopleFirst() {
        // Phones.writes is called with bob and then alice. Opening the messages tab afterwards
        // must leave one pending request and a reply rate below passing.
        Phones.writes(server, bob, alice);
        Phones.use(server, alice);
        open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_NEWS));
        waitUntil(() -> UserRelationDao.getInstance(app).getPendingRequests().size() == 1 && !ResponseRateManager.isPassingGrade());

        long carol = Phones.user(server, "13700137002", 2, "Carol");
        PrivateChatActivity chat = chatWith(carol, "Carol");
        RelationPickerDialog picker = (RelationPickerDialog) ShadowDialog.getLatestDialog();
        // The picker lists Bob first, as the one waiting for an answer.
        assertEquals(Long.valueOf(bob), (Object) picker.relations.get(0).userId);
        // Row 0 is the header, so row 1 is the first relation.
        picker.recyclerView.getChildAt(1).performClick(); // below the header: Bob
        Intent answer = nextScreen(chat);
        // The extra is compared as a boxed Long because it is read with getSerializableExtra.
        assertEquals(Long.valueOf(bob), answer.getSerializableExtra("UserId"));
    }

    @Test
    public void onANewPhoneTheChatHistoryComesFromTheServer() {
        Phones.use(server, alice);
        // send returns the chat, so "first" and "second" go out in order from the same page.
        send(send(chatWith(bob, "Bob"), "first"), "second");
        Phones.use(server, bob);
        send(chatWith(alice, "Alice"), "third");
        // After the new phone, the history can only come from getMessageLogList, which the last
        // assertion checks.
        Phones.newPhone(alice);
        Phones.use(server, alice);
        PrivateChatActivity chat = chatWith(bob, "Bob");
        waitUntil(() -> texts(chat.recyclerView).contains("third|"));
        String shown = texts(chat.recyclerView);
        // The index comparison requires the three messages to be shown in the order they were
        // sent, and the assertion prints the shown text on failure.
        assertTrue(shown, shown.indexOf("first|") < shown.indexOf("second|") && shown.indexOf("second|") < shown.indexOf("third|"));
        assertTrue(server.calls().contains("message/meeu/app/message/getMessageLogList"));
    }
}
