/*
 * Tests the IM login path. Phones.use signs Alice in, logoutNim leaves the IM logged out, and
 * opening MainFrameActivity logs it back in with the stored WyyToken. Once she is logged in, an
 * official notice sent while she was offline reaches the local database, and a push tapped earlier
 * opens its chat. A kick from the message hub sends the app to the login screen and clears the
 * stored user id. Another test shows the IM login fails when the stored token belongs to a
 * different account.
 */
package app.dating.chat;

import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.standin.MessageHub;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConstants;
import app.dao.relation.OfficialMsgDatabase;
import app.nim.NimChatHelper;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/**
 * The IM session: the main frame logs the signed-in user in (and then handles a push tapped before);
 * another device taking it over logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {
    @Test
    public void theMainFrameOpensTheImSessionAndAKickOutEndsTheLogin() {
        BackendServer server = Phones.start();
        Application app = RuntimeEnvironment.getApplication();
        long alice = Phones.user(server, "13700137000", 2, "Alice");
        Phones.use(server, alice);
        NimChatHelper.logoutNim();
        // The notice is sent while the IM is logged out, so the wait on OfficialMsgDatabase below
        // succeeds only if it is delivered after the main frame's login.
        server.sendOfficialNotice(alice, "通知", "held until the IM logs in");
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());

        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_HOME));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        waitUntil(() -> OfficialMsgDatabase.getInstance(app).getLatestMsgDetail() != null);

        // The account is kicked by its id as a string, the same form that toUserId takes in the
        // push test.
        MessageHub.get().kick(String.valueOf(alice));
        // the login screen with the reason (requests still in flight may end in their own logout too)
        Intent[] login = new Intent[1];
        waitUntil(() -> {
            Intent next;
            // Each poll drains every started activity, because requests still in flight can start
            // login screens of their own. Only the screen whose ApiException message equals
            // prompt_logout_nim is kept.
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                ApiException reason = (ApiException) next.getSerializableExtra("ApiException");
                if (reason != null && app.getString(R.string.prompt_logout_nim).equals(reason.getMessage())) login[0] = next;
            }
            return login[0] != null;
        });
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // After the kick the in-memory id is 0, and UserId is gone from preferences, so the read
        // falls back to the -1 default.
        assertEquals(0L, AppConstants.userId);
        assertEquals(-1L, PrefUtils.getLong3(app, "UserId", -1L));
    }

    /** The IM takes an account only with the token the server issued for it. */
    @Test
    public void aTokenTheServerDidNotIssueIsRefused() {
        BackendServer server = Phones.start();
        Application app = RuntimeEnvironment.getApplication();
        long alice = Phones.user(server, "13700137000", 2, "Alice");
        long bob = Phones.user(server, "13700137001", 1, "Bob");
        Phones.use(server, alice);
        NimChatHelper.logoutNim();
        // Bob's token is stored under Alice's sign-in; loginNim reads WyyToken, and the IM must
        // stay UNLOGIN.
        PrefUtils.putString2(app, "WyyToken", server.nimTokenOf(bob));
        NimChatHelper.loginNim(app);
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        PrefUtils.putString2(app, "WyyToken", server.nimTokenOf(alice));
        NimChatHelper.loginNim(app);
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
    }

    @Test
    public void aPushTappedBeforeTheImLoggedInOpensItsChatOnceItHas() {
        BackendServer server = Phones.start();
        Application app = RuntimeEnvironment.getApplication();
        long alice = Phones.user(server, "13700137000", 2, "Alice");
        Phones.use(server, alice);
        NimChatHelper.logoutNim();
        Map<String, String> push = new HashMap<>();
        // Every value is a string, as in a push payload; sessionID 100099 is the id later expected
        // as the chat's UserId extra.
        push.put("sessionID", "100099");
        push.put("sessionName", "Bob");
        push.put("sessionAvatar", server.baseUrl() + "static/avatar.png");
        push.put("sessionType", "2");
        push.put("toUserId", String.valueOf(alice));
        // The IM is still logged out here, so the tap does not open the chat yet; the chat opens
        // only when the main frame has logged in.
        NimChatHelper.mixPushHandler.onNotificationClicked(app, push);

        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_HOME));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Long.valueOf(100099L), chat.getSerializableExtra("UserId"));
        // SysPushPayload is empty once the chat is started.
        assertEquals("", PrefUtils.getString(app, "SysPushPayload"));
    }
}
