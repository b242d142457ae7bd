/*
 * Exercises the home tab's match feed end to end: each test starts a fresh BackendServer, signs
 * in, opens MainFrameActivity on the home tab and waits until MatchV5Fragment has loaded cards. It
 * then taps cards, popups and dialogs and checks both the adapter and what the server recorded.
 * Helpers share the test's state: opened holds every controller so tearDown can destroy them
 * newest first, created numbers extra users so their phone numbers stay distinct, and called
 * counts requests by path. Placeholder cards carry negative ids, so tests find them by id.
 */
package app.home.match;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.payForVip;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.me.ExpectActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;
import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.zalnotia.meeu.network.bean.base.GetCurrentPositionReq;
import com.zalnotia.meeu.network.bean.dating.AddUserExpectReq;
import com.zalnotia.meeu.network.bean.dating.AddUserInterestedReq;
import com.zalnotia.meeu.network.bean.match.MatchDistance;
import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.zalnotia.meeu.network.bean.user.AddPhotoReq;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.album.photos.PhotoActionDialog;
import app.album.photos.PhotoUploadManager;
import app.belsaza.CertConfirmDialog;
import app.dao.relation.QuestionnaireMsgDao;
import app.dao.relation.UserConfigDao;
import app.dating.ui.MessageDispatcher;
import app.mainframe.callback.DistanceFilterFragment;
import app.ui.widget.MessageDialog;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** Home tab, match page ("直遇"), as the main frame shows it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private BackendServer server;
    private Application app;
    /**
     * Id of the signed-in user, used to read that user's stored record on the server.
     */
    private long me;
    /**
     * main and frame are set by openFrame and replaced each time it runs, so after close(frame)
     * the next home() call points both at the new activity.
     */
    private MainFrameActivity main;
    private ActivityController<MainFrameActivity> frame;
    /**
     * Newest first: open() inserts at index 0, so tearDown destroys later activities before the
     * ones beneath them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
        me = signedIn(server, "13700137000", 1);
        // The app's stores are singletons: the last test's database files are not this phone's.
        UserConfigDao.instance = null;
        QuestionnaireMsgDao.instance = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, c);
        return c;
    }

    /** Leaves the app, as a user closing it would. */
    private void close(ActivityController<?> c) {
        // Removed before destroying so tearDown does not tear the same controller down a second
        // time.
        opened.remove(c);
        c.pause().stop().destroy();
    }

    /** Opens the main frame on the home tab and waits for its match page. */
    private void openFrame() {
        frame = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_HOME));
        main = frame.get();
        // Neither the match fragment nor its adapter may exist yet when setup returns, so both are
        // awaited before any caller reads them.
        waitUntil(() -> main.homeFragment.matchFragment != null && main.homeFragment.matchFragment.adapter != null);
    }

    /** The home tab with its first cards. */
    private MatchV5Fragment home() {
        openFrame();
        waitUntil(() -> loaded(main.homeFragment.matchFragment));
        return main.homeFragment.matchFragment;
    }

    private static boolean loaded(MatchV5Fragment f) {
        // The settle condition after every load, refresh and filter; it does not look at the
        // count, so callers that expect a given size add their own count check.
        return f.adapter.getItemCount() > 0 && !f.isLoadingShowing() && f.adapter.getLastItem().matchUserId != -10;
    }

    /** Ids of the cards in the feed (placeholder cards are negative). */
    private static List<Long> ids(MatchV5Fragment f) {
        List<Long> ids = new ArrayList<>();
        // Order follows the adapter, so tests can compare positions, such as the placeholder at
        // index 10.
        for (MatchUserInfo info : f.adapter.getData()) ids.add(info.matchUserId);
        return ids;
    }

    /** The view of the card at a position, scrolled into sight. */
    private static View card(MatchV5Fragment f, int position) {
        // scrollToPosition does not bind the holder at once; the wait lets layout run until a
        // holder for that position exists.
        f.recyclerView.scrollToPosition(position);
        waitUntil(() -> f.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return f.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void withPhoto() {
        AddPhotoReq req = new AddPhotoReq();
        // Both image fields point at a static file under the server's base URL, which gives the
        // user a photo without an upload.
        req.originalImageUrl = req.proportionImageUrl = server.baseUrl() + "static/avatar.png";
        assertTrue(RetrofitManager.getInstance().api().addPhoto(req).blockingFirst().success);
    }

    /**
     * Counter behind users(); JUnit makes a new instance for each test, so it starts at 0 every
     * time.
     */
    private int created;

    /** n more users of the given sex; returns their ids. */
    private List<Long> users(int n, int sex) {
        List<Long> ids = new ArrayList<>();
        // Each user takes the next counter value: created 12 becomes the seven digits 0000012
        // after the 1356 prefix, with the name U12.
        for (int i = 0; i < n; i++, created++) ids.add(server.createUser(String.format("1356%07d", created), sex, "U" + created));
        return ids;
    }

    private void like(long id) {
        AddUserInterestedReq req = new AddUserInterestedReq();
        req.interestedUserId = id;
        req.isInterested = true;
        assertTrue(RetrofitManager.getInstance().api().addUserInterested(req).blockingFirst().success);
    }

    private static boolean called(BackendServer server, String path, int times) {
        // An at-least check, not an exact one: called(s, p, 1) also holds after three calls, so an
        // exact count needs called(..., n) together with !called(..., n + 1).
        return server.calls().stream().filter(path::equals).count() >= times;
    }

    @Test
    public void feedShowsOtherUsersPagesAtTheEndAndRefreshes() {
        // A photo is added first; without one the feed stops at ten cards, as the next test shows.
        withPhoto();
        users(25, 2);
        MatchV5Fragment f = home();
        List<Long> first = ids(f);
        // 20 women of the stand-in; with an incomplete profile a "complete it" card follows each ten.
        assertEquals(22, first.size());
        // Ten user cards fill positions 0 to 9, so the first profile card sits at 10 and the
        // second, after ten more users, at 21.
        assertEquals(-700000L, (long) first.get(10));
        // containsAll ignores order, so the first eight seeded users may appear anywhere among the
        // cards.
        assertTrue(first.containsAll(server.seedUserIds().subList(0, 8)));
        // The name on the bound view is compared with the server's record, not with the adapter,
        // so a wrong binding shows up.
        assertEquals(server.user(first.get(0)).get("userName").getAsString(),
                ((TextView) card(f, 0).findViewById(R.id.meeuNameTextView)).getText().toString());

        // Scrolled to the last card: the next page is appended and the cards passed are reported seen.
        f.recyclerView.smoothScrollToPosition(first.size() - 1);
        // Waiting for a larger count and loaded() together keeps the feed from being read while
        // the next page is still being added.
        waitUntil(() -> f.adapter.getItemCount() > first.size() && loaded(f));
        // Appending must leave the first page in place: the earlier ids keep their order at the
        // front.
        assertEquals(first, ids(f).subList(0, first.size()));
        // 33 users with a profile card after the 10th, 20th and 30th of them gives 33 + 3 cards.
        assertEquals(33 + 3, ids(f).size());
        assertTrue(server.calls().contains("match/meeu/app/match/v5/addLookedMatchUser"));

        // Pull to refresh: everyone was served, so the feed offers to start over; that shows the unseen again.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(f.refreshLayout, "mListener")).onRefresh();
        waitUntil(() -> loaded(f) && f.adapter.getItemCount() == 1);
        // After the refresh the single card is the placeholder whose anchor is tapped next to
        // reload the feed.
        assertEquals(-399998L, (long) f.adapter.getItem(0).matchUserId);
        card(f, 0).findViewById(R.id.meeuCardAnchor).performClick();
        waitUntil(() -> loaded(f) && f.adapter.getItemCount() > 1);
        // The reloaded feed must not bring back the first card of the first page.
        assertFalse(ids(f).contains(first.get(0)));
    }

    @Test
    public void withoutAPhotoTheFeedStopsAtTenWithThePhotoHint() {
        // No photo here, so the feed is cut at ten even though 25 users exist.
        users(25, 2);
        MatchV5Fragment f = home();
        // First login of the day without a photo: the photo prompt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoActionDialog);
        ShadowDialog.getLatestDialog().dismiss();
        List<Long> shown = ids(f);
        // Ten user cards plus one placeholder at position 10.
        assertEquals(11, shown.size());
        assertEquals(-199999L, (long) shown.get(10));

        f.recyclerView.smoothScrollToPosition(10);
        // Scrolling to the last card is what would ask for the next page; an idle scroll state
        // marks the point where that trigger has had its chance.
        waitUntil(() -> f.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // Together with the next line this asserts exactly one feed request: at least one and
        // fewer than two.
        assertTrue(called(server, "match/meeu/app/match/v5/getUserMacth", 1));
        assertFalse(called(server, "match/meeu/app/match/v5/getUserMacth", 2));
        assertEquals(shown, ids(f));

        // After a refresh, a photo brings in the refreshed batch's held-back users, not the first batch's.
        List<Long> firstHeldBack = new ArrayList<>();
        // overflowUsers holds the users fetched but not shown; their ids are saved before the
        // refresh replaces them.
        for (MatchUserInfo info : f.overflowUsers) firstHeldBack.add(info.matchUserId);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(f.refreshLayout, "mListener")).onRefresh();
        waitUntil(() -> called(server, "match/meeu/app/match/v5/getUserMacth", 2) && loaded(f));
        PhotoUploadManager.addToPendingPhotos(new PhotoBean());
        // disjoint holds only if none of the saved ids is in the feed, so a single first-batch
        // user brought back in fails the test.
        assertTrue(Collections.disjoint(firstHeldBack, ids(f)));
    }

    @Test
    public void emptyFeedAtTheSavedDistanceShowsTheRefreshCard() {
        // Saved earlier: 1 km around the phone (Guangzhou), where none of the stand-in's women is.
        MatchDistance.saveToLocal(new MatchDistance(2, "1"));
        MatchV5Fragment f = home();
        assertEquals("≤1km", main.homeFragment.locationText.getText().toString());
        assertEquals(1, f.adapter.getItemCount());
        assertEquals(-399998L, (long) f.adapter.getItem(0).matchUserId);
        // The saved distance is also sent to the server, which stores it as the string "1".
        assertEquals("1", server.user(me).get("matchDistance").getAsString());
    }

    @Test
    public void aRefusedFeedShowsRetryWhichLoadsItAgain() {
        // No sex chosen yet: the stand-in refuses to match.
        server.createUser("13700137000", null, null);
        openFrame();
        MatchV5Fragment f = main.homeFragment.matchFragment;
        waitUntil(() -> f.loadFailView != null && f.loadFailView.isShown());
        // A refused load leaves the adapter empty rather than filling it with placeholder cards.
        assertEquals(0, f.adapter.getItemCount());

        server.createUser("13700137000", 1, null);
        f.loadFailView.retryButton.performClick();
        waitUntil(() -> loaded(f));
        assertFalse(f.loadFailView.isShown());
        // getItemCount counts placeholder cards as well as users.
        assertEquals(9, f.adapter.getItemCount());
    }

    @Test
    public void distancePopupFiltersTheFeed() {
        MatchV5Fragment f = home();
        assertTrue(ids(f).size() > 2);
        DistanceFilterFragment home = main.homeFragment;
        home.filterLayout.performClick();
        // The popup and its six options are awaited together, since the list can still be empty
        // when the popup first shows.
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() instanceof MatchDistancePopup
                && ((MatchDistancePopup) shadowOf(app).getLatestPopupWindow()).adapter.getData().size() == 6);
        MatchDistancePopup popup = (MatchDistancePopup) shadowOf(app).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.distance_list);
        // Option rows are laid out asynchronously; the fifth, at position 4, must be bound before
        // it can be tapped.
        waitUntil(() -> options.findViewHolderForAdapterPosition(4) != null);
        // "≤10km": only 何佳 lives within 10 km of the phone.
        options.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Two cards: the one matching user, then a placeholder after it.
        waitUntil(() -> loaded(f) && f.adapter.getItemCount() == 2);
        // Choosing an option also closes the popup.
        assertFalse(popup.isShowing());
        assertEquals("何佳", f.adapter.getItem(0).matchUserName);
        assertEquals(-199999L, (long) f.adapter.getItem(1).matchUserId);
        assertEquals("≤10km", home.locationText.getText().toString());
        // The choice is kept in three places: the header text, the locally saved MatchDistance and
        // the server's user record.
        assertEquals("10", MatchDistance.getFromLocal().distance);
        assertEquals("10", server.user(me).get("matchDistance").getAsString());
    }

    @Test
    public void likeFromACardNeedsTheRealPersonCheckThenIsStored() {
        MatchV5Fragment f = home();
        long target = f.adapter.getItem(0).matchUserId;
        View likeButton = card(f, 0).findViewById(R.id.meeuLikeFrame);
        likeButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertConfirmDialog);
        // Without a passed real-person check the tap only shows CertConfirmDialog and sends no
        // request.
        assertFalse(server.calls().contains("dating/meeu/app/userInterested/addUserInterested"));

        // With RPStatus set to 1 in the preferences the same tap gets past the check.
        PrefUtils.getPrefs(app).edit().putInt("RPStatus", 1).commit();
        likeButton.performClick();
        // The request and the push to the liked user finish asynchronously, so each is awaited.
        waitUntil(() -> called(server, "dating/meeu/app/userInterested/addUserInterested", 1));
        waitUntil(() -> !server.pushesFor(target).isEmpty());
        assertTrue(f.adapter.getItem(0).isInterested);
        assertEquals(15, server.pushesFor(target).get(0).getAsJsonObject("message").get("type").getAsInt());
    }

    /** Taps the like button of card 0 and waits for the stand-in's refusal; the like rolls back. */
    private void likeRefused(MatchV5Fragment f) {
        // Requests made before the tap are counted first, so the wait below asks for exactly one
        // new request however many likes came earlier.
        long before = server.calls().stream().filter("dating/meeu/app/userInterested/addUserInterested"::equals).count();
        card(f, 0).findViewById(R.id.meeuLikeFrame).performClick();
        waitUntil(() -> called(server, "dating/meeu/app/userInterested/addUserInterested", (int) before + 1));
        // The card's isInterested flag goes back to false after the server refuses, which is the
        // roll back this waits for.
        waitUntil(() -> !f.adapter.getItem(0).isInterested);
    }

    @Test
    public void likeQuotasOfTheStandInShowTheirPrompts() {
        // The real-person check is marked as passed up front, so every like in this test reaches
        // the server.
        PrefUtils.getPrefs(app).edit().putInt("RPStatus", 1).commit();
        MatchV5Fragment f = home();
        // Ranges of this list are used once each: 0–9 and 30–69 are liked through the API,
        // bringing the day's likes to 10 and then 50, while 10–29 and 70–229 are recorded on the
        // server as earlier likes.
        List<Long> others = users(230, 1);
        // Free user: 10 likes a day (100004: offer VIP), 30 held (100006: offer to chat with them).
        for (int i = 0; i < 10; i++) like(others.get(i));
        likeRefused(f);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.negativeButton.performClick();
        assertEquals(PurchaseVipDialogActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        // likedEarlier records likes directly on the server, so they add to the held likes without
        // going through the app.
        for (int i = 10; i < 30; i++) server.likedEarlier(me, others.get(i));
        likeRefused(f);
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        // The positive button of the second dialog opens the news tab, with SubTab 1 in the tab
        // arguments.
        Intent chat = nextScreen(main);
        assertEquals(MainFrameActivity.TAB_NEWS, chat.getIntExtra(MainFrameActivity.EXTRA_TAB, -1));
        assertEquals(1, chat.getBundleExtra(MainFrameActivity.EXTRA_TAB_ARGS).getInt("SubTab"));

        // VIP (an order marked paid): 50 a day (100005), 200 held (100007), both told in a toast.
        payForVip(server);
        for (int i = 30; i < 70; i++) like(others.get(i));
        likeRefused(f);
        assertEquals("今天的收藏次数已达上限，明天再来吧", ShadowToast.getTextOfLatestToast());
        for (int i = 70; i < 230; i++) server.likedEarlier(me, others.get(i));
        likeRefused(f);
        assertEquals("你收藏的人已达上限，先和收藏的人聊聊吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notSuitableRemovesTheCardAndIsStored() {
        MatchV5Fragment f = home();
        MatchUserInfo first = f.adapter.getItem(0);
        int before = f.adapter.getItemCount();
        // The skip icon opens NotRightPopup rather than removing the card.
        card(f, 0).findViewById(R.id.meeuSkipImageView).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof NotRightPopup && popup.isShowing());
        popup.getContentView().findViewById(R.id.none_align_area).performClick();
        // Checked right after the tap, without waiting, so the card is removed before any server
        // reply.
        assertEquals(before - 1, f.adapter.getItemCount());
        assertFalse(ids(f).contains(first.matchUserId));
        // The removal is also sent to the server, which pushes a message to the removed user.
        waitUntil(() -> !server.pushesFor(first.matchUserId).isEmpty());
        assertEquals(7, server.pushesFor(first.matchUserId).get(0).getAsJsonObject("message").get("type").getAsInt());
    }

    @Test
    public void cardOpensThePersonsProfileThroughTheEntryCheck() {
        MatchV5Fragment f = home();
        MatchUserInfo first = f.adapter.getItem(0);
        card(f, 0).findViewById(R.id.meeuCardContainer).performClick();
        Intent next = nextScreen(main);
        // A card tap leads to the entry-check screen, not to the profile itself, with the user's
        // id and the access label as extras.
        assertEquals("com.zalnotia.meeu.group.common.UserHomePageEnterCheckActivity", next.getComponent().getClassName());
        assertEquals(first.matchUserId, next.getSerializableExtra("UserId"));
        assertEquals("首页", next.getStringExtra("Access"));
    }

    /** Taps the "complete your profile" card of a code and returns the screen it opens. */
    private Intent tapCodeCard(MatchV5Fragment f, long code) {
        // indexOf gives -1 for a code that is not in the feed, so callers must pass a code they
        // know is shown.
        card(f, ids(f).indexOf(code)).findViewById(R.id.meeuCardAnchor).performClick();
        return nextScreen(main);
    }

    @Test
    public void completeYourProfileCardsOpenTheirEditors() {
        // With a photo and ten users the feed reaches position 10, where the first profile card
        // appears.
        withPhoto();
        users(10, 2);
        MatchV5Fragment f = home();
        assertEquals(UserBaseEditActivity.class.getName(), tapCodeCard(f, -700000L).getComponent().getClassName());

        // With the base data filled in, the app's next start offers the self-description.
        AddUserBaseReq base = new AddUserBaseReq();
        base.birthDay = "1990-05-01";
        base.height = 175;
        base.schoolRecord = 3;
        base.industryId = 3L;
        assertTrue(RetrofitManager.getInstance().api().addUserBase(base).blockingFirst().success);
        // The frame is closed and a new one opened, since the next profile card is only offered at
        // the app's next start.
        close(frame);
        // Ten more users so the new feed again reaches a profile card at position 10.
        users(10, 2);
        MatchV5Fragment again = home();
        Intent describe = tapCodeCard(again, -700003L);
        assertEquals(SelfDescribeActivity.class.getName(), describe.getComponent().getClassName());

        // Saved in its editor: the codes are asked again and the card turns into the expectation card.
        SelfDescribeActivity editor = open(SelfDescribeActivity.class, describe).get();
        waitUntil(() -> !editor.isContentLoadingShown());
        editor.editText.setText("喜欢爬山");
        editor.confirmView.performClick();
        // Saving in the editor alone makes the open feed show the next code, without opening a new
        // frame.
        waitUntil(() -> ids(again).contains(-700004L));
        assertEquals("喜欢爬山", server.user(me).get("selfDescribe").getAsString());
        assertEquals(ExpectActivity.class.getName(), tapCodeCard(again, -700004L).getComponent().getClassName());

        AddUserExpectReq expect = new AddUserExpectReq();
        expect.describtion = "真诚";
        assertTrue(RetrofitManager.getInstance().api().addUserExpect(expect).blockingFirst().success);
        // After the expectation is stored, a third start offers the work-experience card.
        close(frame);
        users(10, 2);
        assertEquals(WorkExperienceEditActivity.class.getName(), tapCodeCard(home(), -700001L).getComponent().getClassName());
    }

    @Test
    public void photoHintCardOpensTheAlbum() {
        // No photo here, so position 10 holds the photo placeholder and the photo dialog shows on
        // load.
        users(10, 2);
        MatchV5Fragment f = home();
        // Closing the load-time dialog makes the isShowing check below prove the card tap opened
        // one, since both are PhotoActionDialog.
        ShadowDialog.getLatestDialog().dismiss();
        card(f, 10).findViewById(R.id.meeuCardAnchor).performClick();
        PhotoActionDialog dialog = (PhotoActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent album = nextScreen(main);
        assertEquals("com.zalnotia.meeu.group.picture.album.AlbumBrowseActivity", album.getComponent().getClassName());
        assertEquals(2, album.getIntExtra("key_func", -1));
    }

    @Test
    public void questionnaireBannerOpensTheSurvey() {
        MatchV5Fragment f = home();
        // A questionnaire pushed by the server (MsgType 4), as NIM hands it to the app.
        JsonObject body = new JsonObject();
        body.addProperty("type", 4);
        body.addProperty("pushContent", "聊聊你的感受");
        body.addProperty("url", server.baseUrl() + "static/avatar.png");
        body.addProperty("urlContent", "https://survey.example/q1");
        body.addProperty("noticeOverTime", "2099-01-01T00:00:00.000+08:00");
        JsonObject push = new JsonObject();
        push.addProperty("messageId", "q-1");
        push.addProperty("type", 4);
        push.addProperty("sendTime", "2024-05-01T10:00:00.000+08:00");
        // sendContent carries the inner object as a string, so the message is JSON nested inside
        // JSON text.
        push.addProperty("sendContent", body.toString());
        MessageDispatcher.dispatchMessage(push.toString(), null, 1);
        waitUntil(() -> f.questionnaireAlert != null && f.questionnaireAlert.isShown());
        assertEquals("https://survey.example/q1", f.questionnaireAlert.data.urlContent);
        // The banner is shown without the message being written to QuestionnaireMsgDao.
        assertTrue(QuestionnaireMsgDao.getInstance(app).getAllMsgs().isEmpty());

        // A down and an up at the same point 50 ms apart make a tap; the events go through the
        // banner's own touch handling rather than performClick.
        long t = SystemClock.uptimeMillis();
        f.questionnaireAlert.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        f.questionnaireAlert.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent h5 = nextScreen(main);
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://survey.example/q1", h5.getStringExtra("Url"));
    }

    @Test
    public void homeStripSetsThePermanentArea() {
        // The login reported where the phone is (Guangzhou, the location stand-in's default).
        GetCurrentPositionReq here = new GetCurrentPositionReq();
        here.lat = "23.129";
        here.lng = "113.264";
        // The position is reported before the feed opens; the response is not checked.
        RetrofitManager.getInstance().api().getCurrentPosition(here).blockingFirst();
        MatchV5Fragment f = home();
        // The bottom bar is awaited because it may become visible only after the fragment has
        // loaded.
        waitUntil(() -> f.bottomBar.getVisibility() == View.VISIBLE);
        assertTrue(f.titleView.getText().toString().contains("广州"));
        f.likeFilterView.performClick();
        Intent pick = nextScreen(main);
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4097, pick.getIntExtra("ExtraRequestCode", -1));

        f.moreFilterView.performClick();
        // moreFilterView hides the content and stores the shown city as the permanent area; the
        // server record is checked, not only the view.
        waitUntil(() -> f.contentContainer.getVisibility() == View.GONE);
        assertTrue(server.user(me).getAsJsonObject("permanent").get("city").getAsString().contains("广州"));
    }
}
