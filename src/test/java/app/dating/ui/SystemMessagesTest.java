/*
 * Checks the two pinned rows of the messages list: an official notice the backend sends, and a
 * favourite reminder made when one user likes another. Each test makes the backend produce the
 * message, switches to the recipient, taps the pinned row through openPinned and opens the
 * activity that tap launched. It then waits for the message text in that activity's list. The
 * reminder test also follows the reminder's action button to a private chat with the user who
 * liked.
 */
package app.dating.ui;

import static app.dating.chat.Phones.messagesTab;
import static app.dating.chat.Phones.texts;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.InterestedMsgListActivity;
import com.zalnotia.meeu.group.news.OfficialActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.AddUserInterestedReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.relation.MsgMainDatabase;
import app.dating.chat.Phones;
import standin.backend.BackendServer;

/** Official notices and favourite reminders: pinned at the top of the list, each with its own page. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {
    private BackendServer server;
    private Application app;
    private long alice;
    private long bob;

    @Before
    public void setUp() {
        // A new server and two new users for every test; which of them the app acts as is chosen
        // inside each test with Phones.use.
        server = Phones.start();
        app = RuntimeEnvironment.getApplication();
        alice = Phones.user(server, "13700137000", 2, "Alice");
        bob = Phones.user(server, "13700137001", 1, "Bob");
    }

    /** The pinned row of the list whose name is the given text, tapped; the page it opens. */
    private Intent openPinned(long pinnedId, int nameRes) {
        // The pinned row is only looked for once its main record exists in the local database;
        // pinnedId is a MsgDetail constant, not a user id.
        waitUntil(() -> MsgMainDatabase.getInstance(app).findMsgMain(pinnedId) != null);
        MainFrameActivity main = messagesTab();
        View list = main.newsFragment.defaultFragment.getView();
        waitUntil(() -> Phones.row(list, app.getString(nameRes)) != null);
        Phones.row(list, app.getString(nameRes)).performClick();
        // The tap only records the Intent, so the caller opens it with open() itself.
        return nextScreen(main);
    }

    @Test
    public void anOfficialNoticeOpensInTheNoticeList() {
        Phones.use(server, alice);
        server.sendOfficialNotice(alice, "周末活动", "本周六线下见面会，欢迎报名");
        Intent page = openPinned(MsgDetail.OFFICIAL, R.string.msg_user_name_default);
        OfficialActivity notices = open(OfficialActivity.class, page);
        waitUntil(() -> texts(notices.recyclerView).contains("本周六线下见面会，欢迎报名"));
    }

    @Test
    public void aFavouriteReminderLeadsToTheAdmirersChat() {
        Phones.use(server, bob);
        AddUserInterestedReq like = new AddUserInterestedReq();
        like.isInterested = true;
        like.interestedUserId = alice;
        // The like is sent straight through the API while Bob is the active user, so the reminder
        // is created for Alice.
        assertTrue(RetrofitManager.getInstance().api().addUserInterested(like).blockingFirst().success);

        Phones.use(server, alice);
        Intent page = openPinned(MsgDetail.INTERESTED, R.string.interested_msg_title);
        InterestedMsgListActivity reminders = open(InterestedMsgListActivity.class, page);
        waitUntil(() -> texts(reminders.recyclerView).contains("Bob收藏了你"));
        reminders.recyclerView.findViewById(R.id.layout_action).performClick();
        Intent chat = nextScreen(reminders);
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        // The extra holds a Long, so the expected id is boxed too for the equality check.
        assertEquals(Long.valueOf(bob), chat.getSerializableExtra("UserId"));
    }
}
