/*
 * Robolectric tests of the Me tab in the main frame. Each test first has `signedIn` set up a user
 * on the test backend server. It then opens the tab through `meTab()`, which returns only once two
 * things have happened: the fragment has replaced its default completion label with the server's
 * figure, and a VipStatus row has been cached in `UserConfigDao`. The first test checks the
 * header, completion, real-person and VIP views, then clicks each editor row and checks which
 * activity starts. The second rewrites the cached VipStatus and posts an EventBus `Payload` so the
 * tab redraws from that cache.
 */
package app.profile.edit;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.group.album.MyAlbumActivity;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.me.ExpectActivity;
import com.zalnotia.meeu.group.me.MyExperiencesActivity;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dao.relation.UserConfigDao;
import app.event.Payload;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** The Me tab shows the saved header, completion, real-person and VIP state, and opens the editors. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * The backend each test seeds users and real-person status on. `setUp` replaces it before
     * every test.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    private MeFragment meTab() {
        // The name is written before the activity opens so the header can read it from
        // preferences. The first test checks this value in `nameText`.
        PrefUtils.getPrefs(app).edit().putString("UserName", "Amy").commit();
        MainFrameActivity main = open(MainFrameActivity.class,
                MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_ME));
        MeFragment me = main.meFragment;
        // The default label is read here so the wait below can tell when the fragment has put the
        // server's completion figure in its place.
        String before = app.getString(R.string.lbl_perfecttext);
        // Both conditions are needed because the tests assert on the completion text and on the
        // cached VipStatus. These may arrive separately, so waiting for only one of them would
        // leave the other assertion racing.
        waitUntil(() -> !me.perfectText.getText().toString().equals(before)
                && UserConfigDao.getInstance(app).getConfig("VipStatus") != null);
        return me;
    }

    @Test
    public void dashboardShowsTheSessionAndServerStateAndOpensEachEditor() {
        // The server marks this user as real-person certified (status 1) before the tab loads. The
        // tab must therefore show the certified label and store 1 under RPStatus. The default of
        // -2 passed to `getInt` shows whether the key was written at all.
        long me = signedIn(server, "13700137001", 2);
        server.setRealPersonStatus(me, 1);
        MeFragment tab = meTab();
        assertEquals("Amy", tab.nameText.getText().toString());
        assertEquals("资料完善度7%", tab.perfectText.getText().toString());
        assertEquals("已认证", tab.rpStatusText.getText().toString());
        assertEquals(1, PrefUtils.getInt(app, "RPStatus", -2));
        assertEquals("开通VIP享受更多特权", tab.vipExpireText.getText().toString());
        // This user has no VIP, so the cached value is "0" and the expiry line shows the join
        // prompt instead of a date.
        assertEquals("0", UserConfigDao.getInstance(app).getConfig("VipStatus").configValue);

        // `rows` and `screens` are parallel arrays: clicking row k must start `screens[k]`. Each
        // click's intent is compared by class name through `nextScreen` on the tab's activity.
        View[] rows = {tab.selfDescribeEntry, tab.expectEntry, tab.experienceEntry, tab.albumEntry, tab.homePageEntry};
        Class<?>[] screens = {SelfDescribeActivity.class, ExpectActivity.class, MyExperiencesActivity.class,
                MyAlbumActivity.class, UserHomePageActivity.class};
        for (int k = 0; k < rows.length; k++) {
            rows[k].performClick();
            assertEquals(screens[k].getName(), nextScreen(tab.getActivity()).getComponent().getClassName());
        }
    }

    @Test
    public void vipShowsItsEndDateAndIsRedrawnFromTheCache() {
        // This seed user has VIP. The cache holds "1", the expiry line has the yyyy/MM/dd shape,
        // and the arrow is visible.
        signedIn(server, "13900000002", 2);
        MeFragment tab = meTab();
        UserConfig vip = UserConfigDao.getInstance(app).getConfig("VipStatus");
        assertEquals("1", vip.configValue);
        assertTrue(tab.vipExpireText.getText().toString().matches("\\d{4}/\\d{2}/\\d{2}"));
        assertEquals(View.VISIBLE, tab.vipArrow.getVisibility());

        // Only the cached row changes, now with an end time long past; the server still has the
        // user as VIP. What the tab shows next can therefore come only from the cache.
        UserConfigDao.getInstance(app).saveConfig(new UserConfig("VipStatus", "1", "2001-01-01 00:00:00", ""));
        // The assertions come straight after the post with no wait. So the tab must redraw during
        // the post itself, on receiving a `Payload` with code 10.
        EventBus.getDefault().post(new Payload(10));
        assertEquals("会员已过期", tab.vipExpireText.getText().toString());
        assertEquals(View.GONE, tab.vipArrow.getVisibility());
    }
}
