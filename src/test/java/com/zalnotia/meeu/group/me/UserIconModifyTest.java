/*
 * Tests the avatar composer, which has a background page and a frame page, each with a grid. A
 * picked background and the first frame are merged into one picture, which is uploaded to the
 * backend's object storage; the resulting URL is saved as the user's head picture and in
 * preferences. Reopening must restore both selections and report no change. Runs with
 * ShadowLiteralAddresses so that host names are not treated as numeric addresses during the
 * upload.
 */
package com.zalnotia.meeu.group.me;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.PrefUtils;
import standin.backend.BackendServer;

/** The avatar composer (background + frame pages, merged picture uploaded, saved as the avatar). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiteralAddresses.class)
public class UserIconModifyTest {
    private BackendServer server;
    private long userId;

    @Before
    public void setUp() {
        server = freshStart();
        userId = signedIn(server, "13700137004", 2);
    }

    private UserIconModifyActivity openComposer() {
        UserIconModifyActivity a = open(UserIconModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserIconModifyActivity.class));
        // The frame page's fragment may not exist yet, so it is null-checked first; more than one
        // item on each page means both grids have loaded.
        waitUntil(() -> a.pagerAdapter.fragmentB != null && a.pagerAdapter.fragmentB.recyclerView != null
                && a.pagerAdapter.fragmentA.recyclerView.getAdapter().getItemCount() > 1
                && a.pagerAdapter.fragmentB.recyclerView.getAdapter().getItemCount() > 1);
        return a;
    }

    /** A background picked in the grid is merged with the first frame, uploaded and saved as the avatar. */
    @Test
    public void composedAvatarIsUploadedSavedAndChosenAgainOnReopening() {
        UserIconModifyActivity a = openComposer();
        RecyclerView list = a.pagerAdapter.fragmentA.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Position 1 in the background grid; the frame page keeps its first item.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both bitmaps must be ready before there is a picture to merge.
        waitUntil(() -> a.baseBitmap != null && a.overlayBitmap != null);
        assertTrue(a.changed);
        a.confirmView.performClick();
        waitUntil(a::isFinishing);
        String url = server.user(userId).get("headPicUrl").getAsString();
        // The saved URL must contain this fixed segment, and the backend must hold an uploaded
        // object under that URL.
        assertTrue(url.contains("__2__101__"));
        assertNotNull(server.object(url));
        assertEquals(url, PrefUtils.getString(a, "HeadPicUrl"));

        UserIconModifyActivity b = openComposer();
        // Reopening reselects background 1 and frame 0 from the saved avatar.
        assertEquals(1, b.pagerAdapter.fragmentA.selectedPosition);
        assertEquals(0, b.pagerAdapter.fragmentB.selectedPosition);
        assertFalse(b.changed);
        b.confirmView.performClick();
        // With nothing changed, confirm finishes at once, without waiting on any upload.
        assertTrue(b.isFinishing());
    }
}
