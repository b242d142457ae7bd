/*
 * Drives MainFrameActivity under Robolectric, with a fresh backend and a signed-in user, and
 * checks which tab fragment is visible. Tab clicks and new intents work through fragment
 * transactions, so each step idles the main looper before it asserts. One test switches tabs
 * starting from home, one starts on the tab named in the launch intent, and one checks that the
 * chosen tab survives re-creation and that a later groups intent lands on home's second pager
 * page.
 */
package com.zalnotia.meeu.group.mainframe;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

/** The main frame: home first, tabs switched by show/hide, a tab asked for by intent, kept on re-creation. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest {
    /**
     * Replaced in setUp before every test, so no backend state carries from one test to the next.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = freshStart();
        signedIn(server, "13700137000", 2);
    }

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        MainFrameActivity main = open(MainFrameActivity.class,
                MainFrameActivity.buildTabIntent(RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_HOME));
        assertTrue(main.homeFragment.isVisible());

        main.newsTab.performClick();
        // Runs the pending main-thread work so the show/hide transaction has committed before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.newsFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());

        main.meTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.meFragment.isVisible());
        assertFalse(main.newsFragment.isVisible());
    }

    @Test
    public void startsOnTheTabTheIntentNames() {
        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(
                RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_ME));
        assertTrue(main.meFragment.isVisible());
        // The assertion accepts a home fragment that is null as well as one that is hidden,
        // because the activity opened straight on the me tab.
        assertTrue(main.homeFragment == null || !main.homeFragment.isVisible());
    }

    @Test
    public void theChosenTabSurvivesRecreationAndALaterIntentCanOpenGroups() {
        ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class,
                MainFrameActivity.buildTabIntent(RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_NEWS)).setup();
        frame.get().meTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() tears the activity down and rebuilds it from its saved state, so the returned
        // instance is a new object and its fragments must be read from it afresh.
        MainFrameActivity main = frame.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.meFragment.isVisible());
        assertFalse(main.newsFragment.isVisible());

        // Asked for the groups page before home was ever shown, home opens on it.
        main.onNewIntent(MainFrameActivity.buildTabIntent(main, MainFrameActivity.TAB_GROUPS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.homeFragment.isVisible());
        // Index 1 of home's view pager is the groups page that the intent asked for.
        assertEquals(1, main.homeFragment.viewPager.getCurrentItem());
    }
}
