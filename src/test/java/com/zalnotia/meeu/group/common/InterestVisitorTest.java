/*
 * Checks the four lists under the messages tab, all starting from one shared setup. In that setup
 * user b is created, and user a signs in, opens b's home page, taps the heart and leaves, which
 * gives the server a like push and a visit call. Each test then keeps a signed in or signs b in
 * and opens the messages tab on a header tab and sub-tab. It finds the list fragment inside its
 * pager, waits for the server's rows, and clicks into a row to check the next screen, dialogs and
 * unread counts. The helpers wait on fragment creation and layout because pages and rows appear
 * only after asynchronous loading.
 */
package com.zalnotia.meeu.group.common;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Supplier;

import app.config.AppConstants;
import app.dating.ui.FavoriteListFragment;
import app.dating.ui.InterestedMeFragment;
import app.dating.ui.LookUserFragment;
import app.dating.ui.NewsTabFragment;
import app.dating.ui.ViewedMeFragment;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** User A likes and visits user B on B's home page; each of them then sees it in the lists. */
@RunWith(RobolectricTestRunner.class)
public class InterestVisitorTest {
    private static final String TEL_A = "13800138001";
    private static final String TEL_B = "13800138002";
    private BackendServer server;
    private Application app;
    /**
     * The two users' ids. After setUp, a is the signed-in one.
     */
    private long a;
    private long b;

    @Before
    public void setUp() {
        server = freshStart();
        // The loading view's endless animation would keep an idling looper busy forever.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // b must exist on the server before a can open its page.
        b = server.createUser(TEL_B, 2, "Bea");
        a = signIn(TEL_A, 1);
        // Every test starts from this like and visit. Most lists are expected to show exactly one
        // entry from it.
        aLikesAndVisitsB();
    }

    /** Signs a certified user in on this phone (the name stays the one the server holds). */
    private long signIn(String tel, int sex) {
        // Only the two phone constants are passed in; any phone other than TEL_A gets the second
        // name.
        String name = tel.equals(TEL_A) ? "Adam" : "Bea";
        long id = signedIn(server, tel, sex);
        // Called with the name so the account has the display name the list tests compare with.
        server.createUser(tel, sex, name);
        server.setRealPersonStatus(id, 1);
        // The client checks this preference before a like goes through.
        PrefUtils.getPrefs(app).edit().putInt("RPStatus", 1).commit();
        return id;
    }

    /** A opens B's home page, taps the heart and leaves the page. */
    private void aLikesAndVisitsB() {
        // Opens the page directly, without the entry check, and keeps the controller so its
        // lifecycle can be ended below.
        Intent intent = new Intent(app, UserHomePageActivity.class).putExtra("UserId", b).putExtra("Access", "test");
        ActivityController<UserHomePageActivity> page = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup();
        waitUntil(() -> page.get().likedState != null);
        page.get().likeIcon.performClick();
        waitUntil(() -> !server.pushesFor(b).isEmpty());
        // The addUserLookTimes call is awaited after destroy, so the visit counts as recorded once
        // the page has been torn down.
        page.pause().stop().destroy();
        waitUntil(() -> server.calls().contains("dating/meeu/app/dating/addUserLookTimes"));
    }

    /** The messages tab opened on header tab `tab` and its page `subTab`. */
    private NewsTabFragment newsTab(int tab, int subTab) {
        Bundle args = new Bundle();
        args.putInt("Tab", tab);
        args.putInt("SubTab", subTab);
        Intent intent = MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_NEWS)
                .putExtra(MainFrameActivity.EXTRA_TAB_ARGS, args);
        return open(MainFrameActivity.class, intent).newsFragment;
    }

    /** The page of a pager inside `parent`, once it exists. */
    private static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        // Child fragments exist before their views do. Only a fragment with a view counts, since
        // rows() reads from getView().
        Supplier<T> find = () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            }
            return null;
        };
        waitUntil(() -> find.get() != null);
        return find.get();
    }

    /** The rows a page's list shows. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Fragment page, int listId) {
        RecyclerView list = page.getView().findViewById(listId);
        // The cast assumes a BaseQuickAdapter, and callers choose T to match the list's bean type.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * Clicks a view of the row at an adapter position (a header takes position 0) once the screen has laid
     * the row out with a height and shows the view.
     */
    private static void clickInRow(RecyclerView list, int position, int viewId) {
        // Scrolling makes the list create a holder for the position. The wait lets layout run
        // until that row has a height and shows the target view.
        list.scrollToPosition(position);
        waitUntil(() -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row != null && row.itemView.getHeight() > 0 && row.itemView.findViewById(viewId).isShown();
        });
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    @Test
    public void favouritedMeListsTheAdmirerWithItsUnreadMark() {
        // b is signed in, so the lists are seen from the liked side.
        signIn(TEL_B, 2);
        NewsTabFragment news = newsTab(1, 0);
        InterestedMeFragment list = page(news.interestedFragment, InterestedMeFragment.class);
        waitUntil(() -> rows(list, R.id.recycle_view).size() == 1);
        // rows is generic in T, so the bean type is given explicitly to read its fields.
        GetUserInterestedRes.DataBean.ListBean admirer = InterestVisitorTest.<GetUserInterestedRes.DataBean.ListBean>rows(list, R.id.recycle_view).get(0);
        assertEquals(Long.valueOf(a), admirer.userId);
        assertEquals("Adam", admirer.username);
        // One admirer gives the count text for one person.
        assertEquals("1人收藏了我", list.countView.getText().toString());
        // One like sets the stored unread counter to 1, and the red dot shows the same number.
        assertEquals(1L, PrefUtils.getLong2(app, "InterestedMeUnreadCounts"));
        assertEquals("1", ((TextView) news.interestedFragment.getView().findViewById(R.id.tv_redDot)).getText().toString());

        // The avatar asks the server whether B may open A's page; a fresh admirer may be opened.
        RecyclerView rows = list.getView().findViewById(R.id.recycle_view);
        // Position 1 because this list has a header at 0, so a's row comes right after it.
        clickInRow(rows, 1, R.id.head_view);
        Intent next = nextScreen(list.getActivity());
        assertEquals(UserHomePageEnterCheckActivity.class.getName(), next.getComponent().getClassName());
        // The user id travels as a serializable long extra.
        assertEquals(a, next.getSerializableExtra("UserId"));

        // Turning to "my favourites" marks the admirers read.
        news.interestedFragment.selectTab(1);
        waitUntil(() -> PrefUtils.getLong2(app, "InterestedMeUnreadCounts") == 0);
        assertEquals(View.GONE, news.interestedFragment.getView().findViewById(R.id.tv_redDot).getVisibility());
    }

    @Test
    public void aFreeUserMayOpenThreeFreshAdmirersADayAndIsOfferedVipAfter() {
        // Three more users liked b earlier, so together with a's like the list holds four rows.
        for (int i = 0; i < 3; i++) server.likedEarlier(server.createUser("1370000" + (3000 + i), 1, null), b);
        signIn(TEL_B, 2);
        NewsTabFragment news = newsTab(1, 0);
        InterestedMeFragment list = page(news.interestedFragment, InterestedMeFragment.class);
        waitUntil(() -> rows(list, R.id.recycle_view).size() == 4);
        RecyclerView rows = list.getView().findViewById(R.id.recycle_view);
        // Rows 1 to 3 follow the header, and each of the first three avatars opens the entry
        // check.
        for (int row = 1; row <= 3; row++) {
            clickInRow(rows, row, R.id.head_view);
            assertEquals(UserHomePageEnterCheckActivity.class.getName(), nextScreen(list.getActivity()).getComponent().getClassName());
        }
        // The fourth avatar goes past the three allowed and brings up a dialog. Its negative
        // button opens the VIP purchase screen labelled with this list's Access.
        clickInRow(rows, 4, R.id.head_view);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageView);
        assertEquals(app.getString(R.string.baidu_audit_message), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent vip = nextScreen(list.getActivity());
        assertEquals(PurchaseVipDialogActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("收藏我的", vip.getStringExtra("Access"));
    }

    @Test
    public void myFavouritesListTheLikedUserAndGreetingSendsThePresetText() {
        // Here a stays signed in, so sub-tab 1 lists whom a liked, which is only b.
        NewsTabFragment news = newsTab(1, 1);
        FavoriteListFragment list = page(news.interestedFragment, FavoriteListFragment.class);
        waitUntil(() -> rows(list, R.id.recycler_view).size() == 1);
        assertEquals(Long.valueOf(b), InterestVisitorTest.<GetUserInterestedRes.DataBean.ListBean>rows(list, R.id.recycler_view).get(0).userId);
        assertEquals("我收藏了1人", list.countView.getText().toString());

        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Greeting from the row sends addMessage, and the row then leaves the list.
        clickInRow(rows, 1, R.id.action_btn_root);
        waitUntil(() -> rows(list, R.id.recycler_view).isEmpty());
        assertTrue(server.calls().contains("message/meeu/app/message/addMessage"));
        assertEquals("已发送招呼，收藏升级成私聊关系，你可在消息页查看ta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewedMeListsTheVisitorButOnlyAVipMayOpenIt() {
        // b is signed in, so the visit list shows a as the visitor.
        signIn(TEL_B, 2);
        NewsTabFragment news = newsTab(2, 0);
        ViewedMeFragment list = page(news.visitedFragment, ViewedMeFragment.class);
        waitUntil(() -> rows(list, R.id.recyclerView).size() == 1);
        assertEquals(Long.valueOf(a), InterestVisitorTest.<GetLookUserListRes.DataBean.ListBean>rows(list, R.id.recyclerView).get(0).matchUserId);
        assertEquals(1L, PrefUtils.getLong2(app, "VisitedMeUnreadCounts"));

        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        // No header here: position 0 is the visitor's row. b is not a VIP, so the avatar shows a
        // dialog instead of opening a page.
        clickInRow(rows, 0, R.id.iv_user_avatar);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageView);
        assertEquals(app.getString(R.string.text_profile_vip_desc), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // The dialog's negative button leads to the purchase screen.
        assertEquals(PurchaseVipDialogActivity.class.getName(), nextScreen(list.getActivity()).getComponent().getClassName());
    }

    @Test
    public void viewedByMeListsTheVisitedUserAndItsAvatarOpensTheEntryCheck() {
        NewsTabFragment news = newsTab(2, 1);
        LookUserFragment list = page(news.visitedFragment, LookUserFragment.class);
        waitUntil(() -> rows(list, R.id.recycler_view).size() == 1);
        assertEquals(Long.valueOf(b), InterestVisitorTest.<GetLookUserListRes.DataBean.ListBean>rows(list, R.id.recycler_view).get(0).matchUserId);
        // a is still the signed-in user from setUp.
        assertEquals(a, AppConstants.userId);

        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Unlike who viewed me, this list's image opens the entry check with b's id.
        clickInRow(rows, 0, R.id.image);
        Intent next = nextScreen(list.getActivity());
        assertEquals(UserHomePageEnterCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b, next.getSerializableExtra("UserId"));
    }
}
