/*
 * Robolectric tests of the group chat activity: writing and receiving, @-mentions, the real-person
 * gate and the pull for older messages. `openFirstGroup` opens the chat from the groups page
 * through `TeamTestSupport.open`, and `send` clicks send and waits until a new last message
 * reaches state 0. In two-member tests, `member()` closes the first user's screens and signs the
 * second in against the same server, so one test plays both sides in turn. Delayed work on the
 * main looper, such as the mention insertion and the report result overlay, is driven with
 * `idleFor`.
 */
package app.team;

import static app.team.TeamTestSupport.MAN;
import static app.team.TeamTestSupport.WOMAN;
import static app.team.TeamTestSupport.groupsPage;
import static app.team.TeamTestSupport.member;
import static app.team.TeamTestSupport.open;
import static app.team.TeamTestSupport.row;
import static app.team.TeamTestSupport.text;
import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamImage;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.group.me.ShadowLiteralAddresses;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;
import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.zalnotia.meeu.group.team.TeamUserListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.belsaza.CertConfirmDialog;
import app.dating.ui.TeamMsgActionDialog;
import app.home.presenter.ReportDialog;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** The group chat and the rules it rests on: @-mentions, the real-person gate, the first-entry tip. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Every test gets a new server, so the message counts and report counts checked below
        // start from nothing.
        server = freshStart();
    }

    /** The chat of the first group on the groups page (the Beijing city group for both seed users). */
    private TeamChatActivity openFirstGroup() {
        UserGroupListFragment page = groupsPage();
        // Opening through `TeamTestSupport.open` registers the chat, so a later `member()` call
        // can close it.
        row(page.recyclerView, 0).performClick();
        return open(TeamChatActivity.class, nextScreen(page.getActivity()));
    }

    private void send(TeamChatActivity chat) {
        // `send` counts the messages before the click and waits for a longer list whose last
        // message has state 0. So a message still pending or failed does not count as sent.
        int before = chat.messages.size();
        chat.sendButton.performClick();
        waitUntil(() -> chat.messages.size() > before && chat.messages.get(chat.messages.size() - 1).msgState == 0);
    }

    @Test
    @Config(shadows = ShadowLiteralAddresses.class)
    public void oneMemberWritesAndTheOtherReceives() throws Exception {
        member(server, WOMAN, 2);
        TeamChatActivity chat = openFirstGroup();
        chat.inputEditText.setText("大家好");
        chat.emojiToggle.setChecked(true);
        // The toggle shows the emoji panel after the check change. The grid is only looked up once
        // the panel is visible.
        waitUntil(() -> chat.emojiModule.getVisibility() == View.VISIBLE);
        GridView emojis = chat.emojiModule.viewPager.findViewById(R.id.emoji_grid_view);
        // Clicking the first emoji appends its text in square brackets, which the regex below
        // checks beside the typed words.
        emojis.performItemClick(emojis, 0, 0);
        String text = chat.inputEditText.getText().toString();
        assertTrue(text.contains("大家好") && text.matches(".*\\[.+].*")); // and the emoji's text
        send(chat);
        chat.pictureButton.performClick();
        Intent album = nextScreen(chat);
        File picture = new File(chat.getCacheDir(), "hill.png");
        // The picture's bytes are copied from an emoji PNG in the app's assets, so the upload has
        // real image content.
        Files.write(picture.toPath(), Files.readAllBytes(new File("src/main/assets/emoji/default/emoji_01.png").toPath()));
        AlbumImageBean image = new AlbumImageBean(AlbumImageBean.TYPE_IMAGE);
        image.imagePath = picture.getPath();
        // The album result is handed back as the album screen would return it, with request code
        // 273 and the image under `key_single_image`. The chat then sends it as the second
        // message.
        shadowOf(chat).receiveResult(album, 273, new Intent().putExtra("key_single_image", image));
        waitUntil(() -> chat.messages.size() == 2 && chat.messages.get(1).msgState == 0);
        // Text and picture are each posted once to addGroupMessage, giving two calls.
        assertEquals(2, server.calls().stream().filter("message/meeu/app/message/addGroupMessage"::equals).count());

        member(server, MAN, 1);
        UserGroupListFragment page = groupsPage();
        // On the man's groups page, the shared Beijing group shows an unread count of 2, one for
        // each message sent.
        waitUntil(() -> "2".equals(text(row(page.recyclerView, 0), R.id.md_count_unread)));
        row(page.recyclerView, 0).performClick();
        TeamChatActivity other = open(TeamChatActivity.class, nextScreen(page.getActivity()));
        waitUntil(() -> other.messages.size() == 2);
        View message = row(other.messageListView, 0);
        assertEquals(text, text(message, R.id.content_text_view));
        // The nickname shows the stored user name, which `member` sets the same for every user.
        assertEquals("Amy", text(message, R.id.nickname_text_view));
        String url = ((MsgBodyTeamImage) other.messages.get(1).getMsgBody()).imageUrl;
        // The image URL is stripped of its query before the lookup. A stored object of nonzero
        // length shows the picture was uploaded, not just referenced.
        assertTrue(server.object(url.substring(0, url.indexOf('?'))).length > 0);
        // Her avatar's @TA mentions her in the input.
        message.findViewById(R.id.avatar_image_view).performClick();
        TeamMsgActionDialog card = (TeamMsgActionDialog) ShadowDialog.getLatestDialog();
        (card.firstOptionView.getText().toString().equals("@TA") ? card.firstOptionView : card.secondOptionView).performClick();
        // Idling 300 ms lets the delayed mention insertion reach the input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(other.inputEditText.getText().toString().contains("@Amy"));

        // Reporting her shows the result over the chat, then takes it away; the chat's own
        // pending work still runs.
        message.findViewById(R.id.avatar_image_view).performClick();
        ((TeamMsgActionDialog) ShadowDialog.getLatestDialog()).secondOptionView.performClick();
        ReportDialog report = (ReportDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> report.adapter != null);
        // The dialog's list is not laid out by itself, so it is measured and laid out before the
        // second reason's row is clicked.
        report.recyclerView.measure(0, 0);
        report.recyclerView.layout(0, 0, 1080, 2000);
        report.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        boolean[] ran = new boolean[1];
        // This callback is posted 5 seconds ahead on the chat's input. Checking it after the
        // 6-second idle shows that removing the report overlay does not drop the chat's other
        // pending work.
        other.inputEditText.postDelayed(() -> ran[0] = true, 5000);
        report.confirmView.performClick();
        waitUntil(() -> server.reports().size() == 1);
        ViewGroup decor = (ViewGroup) other.getWindow().getDecorView();
        // While the result shows, the last child of the decor view is a `ResultAnimView`. After
        // the 6-second idle it is no longer there.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ResultAnimView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof ResultAnimView);
        assertTrue(ran[0]);
    }

    @Test
    public void atMentionPicksAMemberAndMarksTheGroupForThem() {
        member(server, WOMAN, 2);
        TeamChatActivity chat = openFirstGroup();
        // Typing a lone "@" starts the member picker.
        chat.inputEditText.setText("@");
        Intent pick = nextScreen(chat);
        TeamUserListActivity members = open(TeamUserListActivity.class, pick);
        waitUntil(() -> members.adapter.getItemCount() > 0);
        int man = 0;
        while (members.adapter.getData().get(man).matchUserId != 100009L) man++;
        row(members.userList, man).performClick();
        assertTrue(members.isFinishing());
        // The member list's result code and intent are delivered back to the chat for the pick
        // intent, just as if the picker had returned to it.
        shadowOf(chat).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the mention is put in after 200 ms
        chat.inputEditText.append("周末一起爬山吗");
        send(chat);
        // A message with a mention is stored with the `TEAM_AT_ME` type, not as plain text.
        assertEquals(MsgType.TEAM_AT_ME, chat.messages.get(chat.messages.size() - 1).msgType);

        member(server, MAN, 1);
        UserGroupListFragment page = groupsPage();
        // `String.valueOf` turns a hidden description (null) into "null", so `startsWith` does not
        // throw while the test waits for the mention mark.
        waitUntil(() -> String.valueOf(text(row(page.recyclerView, 0), R.id.md_desc)).startsWith("[有人@我]"));
        // Opening the group clears the mark.
        row(page.recyclerView, 0).performClick();
        open(TeamChatActivity.class, nextScreen(page.getActivity()));
        // Opening the chat makes the page clear the group's `forceMe` flag.
        waitUntil(() -> !page.adapter.getData().get(0).forceMe);
    }

    @Test
    public void uncertifiedUserCannotSendAndTheTipShowsOnce() {
        member(server, WOMAN, 2);
        // `member` stored RPStatus 1. Overwriting it with 0 makes this user count as uncertified
        // before the chat opens.
        PrefUtils.putInt2(RuntimeEnvironment.getApplication(), "RPStatus", 0);
        TeamChatActivity chat = openFirstGroup();
        // On first entry the tip is visible.
        assertEquals(View.VISIBLE, chat.tipView.getVisibility());
        chat.inputEditText.setText("你好");
        chat.sendButton.performClick();
        // Sending while uncertified shows the certification dialog instead of sending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No send call reached the server.
        assertFalse(server.calls().contains("message/meeu/app/message/addGroupMessage"));

        chat.finish();
        TeamChatActivity again = open(TeamChatActivity.class, chat.getIntent());
        // Reopened with the same intent, the chat hides the tip, so the first entry was
        // remembered.
        assertEquals(View.GONE, again.tipView.getVisibility());
    }

    @Test
    public void pullingForOlderMessagesWhenThereAreNoneStopsTheSpinner() {
        member(server, WOMAN, 2);
        TeamChatActivity chat = openFirstGroup();
        // Opening the chat already loads history and shows the "no history" toast. It is awaited,
        // then reset so the next wait must see a new toast.
        waitUntil(() -> "无历史记录了~".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        chat.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(chat.refreshLayout, "mListener")).onRefresh();
        waitUntil(() -> "无历史记录了~".equals(ShadowToast.getTextOfLatestToast()));
        // With no older messages, the spinner must be stopped, not left running.
        assertFalse(chat.refreshLayout.isRefreshing());
    }
}
