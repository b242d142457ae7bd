/*
 * Checks the free-user cap on open chats. Six certified users each store a message to Alice on the
 * server, and Alice's messages tab then rebuilds her relation table from the server. Five chats
 * come out enabled. The sixth sender is recorded as requesting her but is not enabled, so her
 * reply to him brings up the limit dialog, stays local and is never posted. After she pays for
 * VIP, the same chat sends.
 */
package app.dating.chat;

import static app.dating.chat.Phones.send;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.payForVip;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dao.relation.UserRelationDao;
import app.ui.widget.MessageDialog;
import standin.backend.BackendServer;

/** Chat slots: rebuilt from the server at start, full at the free limit, widened by VIP. */
@RunWith(RobolectricTestRunner.class)
public class ChatSlotsTest {
    private BackendServer server;

    @Test
    public void aFreeUserHoldsFiveChatsUntilVipWidensTheLimit() {
        server = Phones.start();
        Application app = RuntimeEnvironment.getApplication();
        long alice = Phones.user(server, "13700137000", 2, "Alice");
        List<Long> admirers = new ArrayList<>();
        // Six senders is one more than the five-chat count awaited below, so exactly one
        // conversation is over the limit.
        for (int i = 0; i < 6; i++) {
            admirers.add(Phones.user(server, "1370013710" + i, 1, "Man" + i));
            Phones.writes(server, admirers.get(i), alice);
        }
        Phones.use(server, alice);
        open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_NEWS));
        UserRelationDao relations = UserRelationDao.getInstance(app);
        // Both conditions are needed because the getWaitResponseUserId sync rebuilds the relation
        // table, and the checks below read that table.
        waitUntil(() -> relations.countChatEnabled() == 5 && server.calls().contains("dating/meeu/app/dating/getWaitResponseUserId"));
        assertTrue(relations.getByUserId(admirers.get(5)).requestMe == 1);
        assertFalse(relations.isChatEnabled(admirers.get(5)));

        PrivateChatActivity chat = open(PrivateChatActivity.class,
                PrivateChatActivity.createIntent(app, "消息列表", admirers.get(5), "Man5", null));
        ((EditText) chat.findViewById(R.id.edit_input)).setText("hello");
        chat.findViewById(R.id.button_send).performClick();
        MessageDialog full = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.max_chat_count_desc), full.titleView.getText().toString());
        waitUntil(() -> chat.messageList.size() > 0 && chat.messageList.get(chat.messageList.size() - 1).msgState == 4); // kept, not sent
        // The six addMessage calls are the admirers' own, made through writes; a seventh would
        // mean Alice's refused reply reached the server.
        assertEquals(6, server.calls().stream().filter(c -> c.endsWith("/addMessage")).count()); // only theirs

        payForVip(server);
        waitUntil(VipPrivileges::isVip);
        // send waits for the text to show with state 0, so it fails if VIP did not lift the limit.
        send(chat, "hello again");
    }
}
