package com.zalnotia.meeu.group.mainframe;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The main frame: home first, tabs switched by show/hide, a tab asked for by intent. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest {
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
        assertTrue(main.homeFragment == null || !main.homeFragment.isVisible());
    }
}
