/*
 * Sets every partner requirement in BasicRequirementsModifyActivity by driving its wheel dialogs
 * with touch events, hands an area back from the location picker, saves, and checks what the
 * server stored. The test then waits until the home feed shrinks to one matching user. A second
 * save with nothing changed must send no update, and only the feed reloads. setUp copies the area
 * table and clears the cached DAO singletons so each test reads this run's files, and opened keeps
 * every controller for tearDown.
 */
package app.home.match;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dao.relation.AreaDatabase;
import app.dao.relation.UserConfigDao;
import app.util.FileUtils;
import app.util.LanguageUtil;
import standin.backend.BackendServer;

/** Partner requirements from the home header, their pickers, and the feed they filter. */
@RunWith(RobolectricTestRunner.class)
public class RequirementsFilterTest {
    private BackendServer server;
    private Application app;
    private long me;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
        me = signedIn(server, "13700137000", 1);
        // Cleared so the config store is opened again for this test's signed-in user.
        UserConfigDao.instance = null;
        // The login screen copied the area table onto this phone.
        AreaDatabase.instance = null;
        // The copy must succeed, since getAreaById below reads this table.
        assertTrue(FileUtils.copyDatabase("Area.db"));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * Returns the activity; its controller stays in opened, newest first, for tearDown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, c);
        return c.get();
    }

    private static List<String> names(MatchV5Fragment f) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < f.adapter.getItemCount(); i++) {
            // Ids of 0 or less are placeholder cards and are skipped, so only real users are
            // named.
            if (f.adapter.getItem(i).matchUserId > 0) names.add(f.adapter.getItem(i).matchUserName);
        }
        return names;
    }

    /** Drags a wheel as a finger would, by whole rows (positive: towards later items), and lets it settle. */
    private static void drag(CityWheelView wheel, int rows) {
        waitUntil(() -> wheel.getHeight() > 0);
        // The drag treats the wheel as five rows tall: for a 500 px wheel a row is 100 px, and
        // drag(wheel, 3) moves the finger up 300 px in 12 steps of 25 px.
        int row = wheel.getHeight() / 5;
        // target is fixed before the drag so the final assertion can tell an exact landing from an
        // overshoot.
        int target = wheel.getCurrentItem() + rows;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4 * Math.abs(rows); i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x,
                    y - Integer.signum(rows) * i * row / 4f, 0));
        }
        // Held still before lifting, so the wheel settles instead of flinging on.
        for (long hold = 100; hold <= 2000; hold += 100) {
            // Twenty moves at the final point, 100 ms apart up to 2 s, so the lift carries no
            // speed.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * Math.abs(rows) + hold, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * Math.abs(rows) + 2000, MotionEvent.ACTION_UP, x, y - rows * row, 0));
        // One second of main-looper time lets any settling animation finish before the position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(target, wheel.getCurrentItem());
    }

    @Test
    public void requirementsPickedInTheirPickersFilterTheFeed() {
        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_HOME));
        // Eight named users before any requirement is set; placeholder cards are not counted.
        waitUntil(() -> main.homeFragment.matchFragment != null && names(main.homeFragment.matchFragment).size() == 8);
        MatchV5Fragment f = main.homeFragment.matchFragment;

        main.homeFragment.menuButton.performClick();
        BasicRequirementsModifyActivity req = open(BasicRequirementsModifyActivity.class, nextScreen(main));
        waitUntil(() -> req.basicRequirement != null);
        assertEquals("不限", req.heightText.getText().toString());

        req.ageText.performClick();
        // The min wheel moves one row; the max wheel moves by the index of 60 in its options,
        // which lands on 60 only if it starts at index 0.
        drag(req.ageDialog.minAgeWheel, 1);
        drag(req.ageDialog.maxAgeWheel, req.ageDialog.maxAgeOptions.indexOf(60));
        req.ageDialog.confirmButton.performClick();
        assertEquals("18-60岁", req.ageText.getText().toString());

        req.heightText.performClick();
        // Both height wheels move by the index of the wanted value, so each must start at position
        // 0 to reach 165 and 170.
        drag(req.heightDialog.firstWheel, req.heightDialog.firstItems.indexOf(165));
        drag(req.heightDialog.secondWheel, req.heightDialog.secondItems.indexOf(170));
        req.heightDialog.confirmView.performClick();
        assertEquals("165-170cm", req.heightText.getText().toString());

        req.schoolText.performClick();
        // Three rows from the start give the value asserted below; the income wheel is moved the
        // same way.
        drag(req.schoolDialog.wheelView, 3);
        req.schoolDialog.confirmView.performClick();
        assertEquals("硕士及以上", req.schoolText.getText().toString());

        req.incomeText.performClick();
        drag(req.incomeDialog.wheel, 3);
        req.incomeDialog.confirmView.performClick();
        assertEquals("10-15万", req.incomeText.getText().toString());

        // The area comes back from the area picker, opened with "不限" allowed.
        req.permanentAreaText.performClick();
        Intent pick = nextScreen(req);
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(257, pick.getIntExtra("ExtraAccess", -1));
        GetAreaRes.DataBean beijing = AreaDatabase.getInstance(app).getAreaById(110000);
        // The picker is not run: its result is handed back through the shadow activity as if it
        // had returned RESULT_OK with the province extra.
        shadowOf(req).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ExtraAreaProvince", beijing));
        // Shown in the app's current language, so the expected text is taken from the same area
        // record.
        assertEquals(beijing.getNameByLang(LanguageUtil.getLanguage()), req.permanentAreaText.getText().toString());

        req.saveButton.performClick();
        // Finishing marks the completed save; only then is the stored record read.
        waitUntil(req::isFinishing);
        JsonObject stored = server.user(me).getAsJsonObject("requirement");
        assertEquals(165, stored.get("heightStart").getAsInt());
        assertEquals(3, stored.get("schoolRecord").getAsInt());
        assertEquals(3, stored.get("annualIncome").getAsInt());
        assertEquals(110000, stored.get("permanentProvinceId").getAsInt());
        // Beijing, 165–170 cm, a master's degree or more, at least 10-15万: 苏念 alone.
        waitUntil(() -> names(f).size() == 1 && !f.isLoadingShowing());
        assertEquals("苏念", names(f).get(0));

        // Saved again unchanged: no request, the feed just reloads.
        main.homeFragment.menuButton.performClick();
        BasicRequirementsModifyActivity again = open(BasicRequirementsModifyActivity.class, nextScreen(main));
        waitUntil(() -> again.basicRequirement != null);
        assertEquals("165-170cm", again.heightText.getText().toString());
        // Number of requests before the unchanged save; the first request after it must be the
        // feed fetch, so no update was sent first.
        int calls = server.calls().size();
        again.saveButton.performClick();
        // Checked without waiting: with nothing changed the activity finishes right on the click.
        assertTrue(again.isFinishing());
        waitUntil(() -> server.calls().size() > calls);
        assertEquals("match/meeu/app/match/v5/getUserMacth", server.calls().get(calls));
    }
}
