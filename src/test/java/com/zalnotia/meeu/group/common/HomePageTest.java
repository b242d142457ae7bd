/*
 * Drives the user home page under Robolectric against the BackendServer that freshStart returns.
 * Each test signs in a certified user and reaches a page, either through the entry-check activity
 * or from the Me tab. It then clicks views and checks the dialogs, toasts and next-screen intents
 * that follow, plus the calls, pushes and reports the server recorded. The helpers share the
 * server, application and signed-in id that setUp fills, so setUp has to run before any of them.
 * enter waits for the profile and the liked state before it returns, so a test can read page
 * fields or click the heart at once.
 */
package com.zalnotia.meeu.group.common;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.payForVip;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.ExperienceTypeActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.group.me.ExpectActivity;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;
import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.belsaza.CertConfirmDialog;
import app.config.AppConstants;
import app.dating.chat.VipPrivileges;
import app.home.presenter.ActionDialog;
import app.home.presenter.ReportDialog;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** Entering a home page, seeing it, acting on the user, one's own page, reporting. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /** A seed user with photos, a self-description, an expectation, two experiences and secret cards. */
    private static final long SEED = 100001L;
    /**
     * Replaced in every setUp. Tests read its recorded calls, pushes and reports to learn what the
     * screens sent.
     */
    private BackendServer server;
    private Application app;
    /**
     * Id of the user setUp signs in. It is compared with a push's sender id, and a test reassigns
     * it when it signs in a different phone.
     */
    private long me;

    @Before
    public void setUp() {
        // The helpers below all talk to this server, so it must exist before anyone signs in.
        server = freshStart();
        // The loading view's endless animation would keep an idling looper busy forever.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Signing in registers the user on the server and marks it certified there, which is why
        // it comes after freshStart.
        me = signIn("13800138001");
    }

    /** A certified user signed in on this phone. */
    private long signIn(String tel) {
        long id = signedIn(server, tel, 1);
        // Certification is held in two places: the server's real-person status and the local
        // RPStatus preference. The like test later clears only the preference to reach the
        // certification dialog, so both are set here.
        server.setRealPersonStatus(id, 1);
        PrefUtils.getPrefs(app).edit().putInt("RPStatus", 1).commit();
        return id;
    }

    /** The entry check for a user's page, as every list opens it. */
    private UserHomePageEnterCheckActivity check(long userId) {
        // Access labels the entry route. The over-quota test expects this same label on the intent
        // that follows its quota dialog.
        return open(UserHomePageEnterCheckActivity.class, new Intent(app, UserHomePageEnterCheckActivity.class)
                .putExtra("Access", "测试入口").putExtra("UserId", userId));
    }

    /** Another user's page, entered through its check, once its profile has arrived. */
    private UserHomePageActivity enter(long userId) {
        // nextScreen gives the intent the check started. A check that lets the visitor in starts
        // UserHomePageActivity, which the assertion requires.
        Intent next = nextScreen(check(userId));
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        UserHomePageActivity page = open(UserHomePageActivity.class, next);
        // Both fields are filled once the server has answered. Waiting on them lets callers read
        // profile views or click the heart without racing the load.
        waitUntil(() -> page.matchUserData != null && page.likedState != null);
        return page;
    }

    /** One's own page, opened from the Me tab's home-page row. */
    private UserHomePageActivity myPage() {
        // Starts the main frame directly on the Me tab instead of going through its tab bar.
        MainFrameActivity main = open(MainFrameActivity.class,
                MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_ME));
        // The click waits until the Me fragment exposes its home-page row.
        waitUntil(() -> main.meFragment.homePageEntry != null);
        main.meFragment.homePageEntry.performClick();
        Intent next = nextScreen(main);
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        // No wait here: each caller waits on its own readiness condition, such as the progress
        // container becoming visible.
        return open(UserHomePageActivity.class, next);
    }

    /**
     * Fails the test when no dialog was shown or the last one is already closed, so an assertion
     * never reads a dismissed dialog.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String dialogText(Dialog dialog) {
        // Prompts are identified by their messageView text, compared with a string resource or a
        // literal.
        return ((TextView) dialog.findViewById(R.id.messageView)).getText().toString();
    }

    /** Lays a list out and clicks a view (0: the row itself) of the row at an adapter position. */
    private static void clickInRow(RecyclerView list, int position, int viewId) {
        // RecyclerView binds view holders only during layout. Measuring and then laying out at
        // 1080 by 20000 pixels binds the rows of these short lists, so
        // findViewHolderForAdapterPosition finds the requested one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void anotherUsersPageShowsPhotosProfileExperiencesAndCards() {
        UserHomePageActivity page = enter(SEED);
        // Photos, experiences, cards and the two texts arrive separately. The wait requires three
        // photos, two experiences, two cards, and texts longer than two and four characters.
        waitUntil(() -> page.photoList.size() == 3 && page.experienceAdapter.getData().size() == 2
                && page.eggAdapter.getData().size() == 2 && page.matchText.getText().length() > 2
                && page.selfDescribeText.getText().length() > 4);
        // The expected name and texts are the seed user's stored values.
        assertEquals("林晓", page.nameText.getText().toString());
        assertEquals("小学语文老师，喜欢读书、爬山和做饭。周末常去国家图书馆。", page.selfDescribeText.getText().toString());
        assertEquals("希望找一个温和、有责任心、愿意一起规划未来的人。", page.matchText.getText().toString());
        assertEquals(View.VISIBLE, page.infoViewPager.getVisibility());
        assertEquals(View.VISIBLE, page.certIcon.getVisibility());
        assertEquals(View.VISIBLE, page.storySection.getVisibility());
        // A visitor who passed the check keeps the page open.
        assertFalse(page.isFinishing());

        // Her photos wear masks: taking them off needs VIP.
        assertEquals(View.VISIBLE, page.unlockPhotoButton.getVisibility());
        // Before VIP, the unlock button shows a prompt. Its negative button moves on to a screen
        // whose Access is the mask-removal label.
        page.unlockPhotoButton.performClick();
        assertEquals(app.getString(R.string.prompt_user_need_login), dialogText(latestDialog()));
        latestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals("主页摘面具", nextScreen(page).getStringExtra("Access"));

        // A secret card the visitor has not filled in needs VIP to be turned over.
        clickInRow(page.eggRecycler, 0, R.id.ivEggBone);
        // The card's prompt appears asynchronously, so the test waits for it instead of reading
        // the latest dialog at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.prompt_look_egg_from_vip_upgrade), dialogText(latestDialog()));
        latestDialog().findViewById(R.id.negativeButton).performClick();
        // Declining the card prompt opens the VIP purchase screen, labelled as coming from the
        // card flip.
        Intent vip = nextScreen(page);
        assertEquals(PurchaseVipDialogActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("主页秘密翻拍", vip.getStringExtra("Access"));

        // A VIP takes the masks off her photos.
        payForVip(server);
        VipPrivileges.fetchPrivileges();
        waitUntil(VipPrivileges::isVip);
        // As a VIP, the same click hides the unlock button instead of showing a prompt.
        page.unlockPhotoButton.performClick();
        assertEquals(View.GONE, page.unlockPhotoButton.getVisibility());
        assertFalse(page.photoPagerAdapter.isOriginalMode);
    }

    @Test
    public void overQuotaVisitorIsOfferedVipAtTheEntry() {
        // Twenty different users are opened in a row, and the check lets each of them through to
        // the home page.
        for (int i = 0; i < 20; i++) {
            assertEquals(UserHomePageActivity.class.getName(),
                    nextScreen(check(server.createUser("1370000" + (1000 + i), 2, null))).getComponent().getClassName());
        }
        // The twenty-first distinct user entered the same day gets the quota dialog instead of the
        // page.
        UserHomePageEnterCheckActivity gate = check(server.createUser("13700009999", 2, null));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今天查看主页的次数已用完，开通VIP可无限查看", dialogText(latestDialog()));
        latestDialog().findViewById(R.id.negativeButton).performClick();
        // Declining passes the entry's Access label on to the next screen, and the gate activity
        // finishes.
        assertEquals("测试入口", nextScreen(gate).getStringExtra("Access"));
        assertTrue(gate.isFinishing());
        // Pages entered today stay free.
        assertEquals(UserHomePageActivity.class.getName(),
                nextScreen(check(server.userIdOf("13700001000"))).getComponent().getClassName());
    }

    @Test
    public void blockFromTheActionSheetShutsTheBlockedUserOut() {
        // A second phone signs in, so "other" becomes the signed-in user. That user then opens the
        // page of "me" and blocks it.
        long other = signIn("13800138002");
        UserHomePageActivity page = enter(me);
        page.menuButton.performClick();
        assertTrue(latestDialog() instanceof ActionDialog);
        // The third action in the sheet is block. After the confirmation the client calls the
        // blackSet endpoint.
        latestDialog().findViewById(R.id.btn_action_third).performClick();
        assertEquals(app.getString(R.string.prompt_confirm_action), dialogText(latestDialog()));
        latestDialog().findViewById(R.id.negativeButton).performClick();
        waitUntil(() -> server.calls().contains("dating/meeu/app/dating/blackSet"));

        // Back on the first account, the blocked user's check of the blocker's page finishes with
        // a privacy toast instead of starting the page.
        signIn("13800138001");
        UserHomePageEnterCheckActivity gate = check(other);
        waitUntil(gate::isFinishing);
        assertEquals("对方已设置隐私，暂时无法查看主页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeTellsTheLikedUserAndItsGatesHold() {
        UserHomePageActivity page = enter(SEED);
        // Not certified: the heart asks for the real-person check and sends nothing.
        PrefUtils.getPrefs(app).edit().putInt("RPStatus", 0).commit();
        page.likeIcon.performClick();
        assertTrue(latestDialog() instanceof CertConfirmDialog);
        assertFalse(server.calls().contains("dating/meeu/app/userInterested/addUserInterested"));

        PrefUtils.getPrefs(app).edit().putInt("RPStatus", 1).commit();
        page.likeIcon.performClick();
        // A successful like reaches the liked user as a push. The test checks its message type,
        // 15, and its sender.
        waitUntil(() -> !server.pushesFor(SEED).isEmpty());
        JsonObject notice = server.pushesFor(SEED).get(0).getAsJsonObject("message");
        assertEquals(15, notice.get("type").getAsInt());
        assertEquals(me, notice.get("fromUserId").getAsLong());
        assertTrue(page.likedState);

        // Holding as many liked users as a free user may: the next like offers chat or VIP instead.
        for (int i = 0; i < 29; i++) server.likedEarlier(me, server.createUser("1370000" + (2000 + i), 2, null));
        // Relies on the server holding a user with id SEED + 1.
        UserHomePageActivity next = enter(SEED + 1);
        next.likeIcon.performClick();
        // The certification dialog from the earlier click is excluded, so the wait ends only on
        // the new quota dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof CertConfirmDialog));
        assertFalse(next.likedState);
        // The positive button goes to the main frame with SubTab 1 in its tab arguments, and the
        // like stays unsent.
        latestDialog().findViewById(R.id.positiveButton).performClick();
        Intent favourites = nextScreen(next);
        assertEquals(MainFrameActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(1, favourites.getBundleExtra(MainFrameActivity.EXTRA_TAB_ARGS).getInt("SubTab"));
    }

    @Test
    public void greetingPhotoInviteAndNotSuitableReachTheServer() {
        // A user created without photos, so her page shows its empty-photo tip.
        long other = server.createUser("13800138003", 2, "Cara");
        UserHomePageActivity page = enter(other);
        // The chat button opens a private chat at once. The follow button shows up later and sends
        // a message through addMessage.
        page.chatButton.performClick();
        assertEquals(PrivateChatActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        waitUntil(() -> page.followButton.getVisibility() == View.VISIBLE);
        page.followButton.performClick();
        waitUntil(() -> server.calls().contains("message/meeu/app/message/addMessage"));
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // She has no photos: the visitor may ask her to add some.
        waitUntil(() -> page.emptyTipView.getVisibility() == View.VISIBLE);
        // Tapping the prompt under the empty tip sends her one push, of message type 10.
        page.promptText.performClick();
        waitUntil(() -> server.pushesFor(other).size() == 1);
        assertEquals(10, server.pushesFor(other).get(0).getAsJsonObject("message").get("type").getAsInt());

        page.menuButton.performClick();
        // The second action finishes the page with the shield-done toast. String.valueOf turns the
        // toast's CharSequence into a String, so String.equals can match it.
        latestDialog().findViewById(R.id.btn_action_second).performClick();
        waitUntil(() -> page.isFinishing() && app.getString(R.string.user_home_message_shield_done)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void reportSendsTheChosenReason() {
        UserHomePageActivity page = enter(SEED);
        page.menuButton.performClick();
        // The first action opens the report dialog. Its reason list loads asynchronously, hence
        // the wait on its adapter.
        latestDialog().findViewById(R.id.btn_action_first).performClick();
        ReportDialog report = (ReportDialog) latestDialog();
        waitUntil(() -> report.adapter != null);
        // Confirming with no reason keeps the dialog open and shows a toast asking for one.
        report.confirmView.performClick();
        assertEquals(app.getString(R.string.report_select_one_type), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());

        // View id 0 clicks row 1 itself. The sent report then carries type 1 and reportTypeId 2.
        clickInRow(report.recyclerView, 1, 0);
        report.confirmView.performClick();
        waitUntil(() -> server.reports().size() == 1);
        JsonObject sent = server.reports().get(0);
        assertEquals(SEED, sent.get("reportUserId").getAsLong());
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals(2, sent.get("reportTypeId").getAsLong());
        assertFalse(report.isShowing());
    }

    @Test
    public void myOwnPageOpensDirectlyWithItsEditEntries() {
        // A different phone is signed in, and its page is expected to hold three photos, two
        // experiences and the seed description.
        me = signIn("13900000001");
        UserHomePageActivity page = myPage();
        waitUntil(() -> page.photoList.size() == 3 && page.experienceAdapter.getData().size() == 2
                && page.progressContainer.getVisibility() == View.VISIBLE);
        // One's own page takes its id from AppConstants.userId, and its action menu is hidden.
        assertEquals(AppConstants.userId, page.userId);
        assertEquals("小学语文老师，喜欢读书、爬山和做饭。周末常去国家图书馆。", page.selfDescribeText.getText().toString());
        assertEquals(View.GONE, page.menuButton.getVisibility());
        assertFalse(page.isFinishing());

        // On one's own page the avatar, the description and the story button each open their
        // editor.
        page.avatarView.performClick();
        assertEquals(UserBaseEditActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        page.selfDescribeText.performClick();
        assertEquals(SelfDescribeActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        page.addStoryButton.performClick();
        assertEquals(ExperienceTypeActivity.class.getName(), nextScreen(page).getComponent().getClassName());
    }

    @Test
    public void myEmptyPagePromptsForADescriptionAndAnExpectation() {
        UserHomePageActivity page = myPage();
        // The page is ready once progressContainer shows. The user from setUp has no description
        // or expectation, so both prompt buttons are shown.
        waitUntil(() -> page.progressContainer.getVisibility() == View.VISIBLE);
        assertTrue(page.selfDescribeButton.isShown() && page.matchButton.isShown());
        page.selfDescribeButton.performClick();
        assertEquals(SelfDescribeActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        page.matchButton.performClick();
        assertEquals(ExpectActivity.class.getName(), nextScreen(page).getComponent().getClassName());
    }
}
