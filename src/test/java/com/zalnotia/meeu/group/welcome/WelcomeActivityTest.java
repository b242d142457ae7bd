/*
 * Runs the launcher screen with no saved session and answers its permission prompts one at a time.
 * Storage is asked for first, then phone state, then location, and only after all three are
 * allowed does it move on to the login screen. A storage refusal stops the chain with a notice
 * dialog and no further prompt or screen. Each answer grants the permissions in the app when
 * allowing, passes the results to the activity and lets the main looper run, so that the next
 * prompt is already pending.
 */
package com.zalnotia.meeu.group.welcome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.login.LoginActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's permission chain with no saved session. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Starts the activity with the package's launch intent, the same one a home screen would send,
     * and runs it through to resumed.
     */
    private static WelcomeActivity launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** Answers the pending prompt and returns what it asked for. */
    private static String[] answer(WelcomeActivity activity, boolean allow) {
        // The prompt answered is the last one the activity requested, so it must be asked before
        // it is answered.
        PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(req);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the app as well means later permission checks by the activity see the grant,
        // not just this callback.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        // One second on the main looper lets the activity's posted follow-up run, such as the next
        // prompt or opening login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return req.requestedPermissions;
    }

    @Test
    public void asksStoragePhoneLocationInOrderThenOpensLogin() {
        WelcomeActivity activity = launch();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, answer(activity, true));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, answer(activity, true));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, answer(activity, true));

        Intent next = nextScreen(activity);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Once login is opened, the launcher screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDeniedShowsDialogAndGoesNoFurther() {
        WelcomeActivity activity = launch();
        answer(activity, false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String expected = activity.getString(R.string.missing_external_storage_permission);
        // Exactly one dialog may be shown, and its text must hold the storage message.
        assertTrue(ShadowDialog.getShownDialogs().size() == 1 && containsText(dialog.getWindow().getDecorView(), expected));
        // The notice is acknowledged with 确定 or closed with 关闭.
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
        assertEquals("关闭", ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
        // No phone prompt follows and no screen is opened.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(nextScreen(activity));
    }

    /** The next screen the app opened, skipping the system's permission prompts. */
    private static Intent nextScreen(WelcomeActivity activity) {
        Intent next;
        // Drains the started intents in order, skipping those with no component, and returns the
        // first one that names a screen.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) return next;
        }
        return null;
    }

    private static boolean containsText(android.view.View v, String text) {
        // contentEquals compares the characters, so styled text also matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // Searches child views depth first and stops at the first match.
            for (int i = 0; i < g.getChildCount(); i++) if (containsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
