/*
 * Boots the app in Robolectric and walks it the way a user who always taps allow would, logging
 * each screen's visible text and saving a PNG of the final screen. The start is the activity named
 * in app.activity, or else the package's launch intent. A loop lets the main looper run and
 * answers any new permission prompt, or opens the next activity the app started. It stops after 30
 * rounds in a row with neither. Several static fields hold state across calls: the intents already
 * opened and the last prompt answered.
 */
package com.zalnotia.meeu.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the body that {@link RunApp} runs inside Robolectric's sandbox. Boots the manifest's
 * launcher activity as a phone would: every permission prompt is answered "allow", every activity
 * the app starts is opened in turn until the app settles. Prints each screen's visible text and
 * saves a PNG of the last one. (The name keeps Surefire off it.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // A class name in the app.activity property starts that activity in place of the launcher.
        String explicit = System.getProperty("app.activity", "");
        if (!explicit.isEmpty()) {
            intent = new Intent().setClassName(app, explicit);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // Install-time permissions are granted with the app.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
        Activity activity = open(intent);
        // Counts consecutive rounds with no prompt and no new screen. Any progress resets it to
        // zero, so the app must stay idle for 30 rounds before the run ends.
        int quiet = 0;
        while (quiet < 30) {
            settle();
            // A prompt is answered before any new screen is looked for, because answering it can
            // lead to a screen being started.
            if (answerPermissions(app, activity)) {
                quiet = 0;
                continue;
            }
            Intent next = nextScreen(app, activity);
            if (next != null && next.getComponent() != null) {
                // The screen being left is printed before the next one is opened, so every screen
                // visited shows up in the log.
                show(activity);
                activity = open(next);
                quiet = 0;
            } else {
                quiet++;
                // Each idle round waits 100 ms of real time, on top of the main-looper time settle
                // runs, so background threads can post their results.
                Thread.sleep(100);
            }
        }
        View root = show(activity);

        // The output path comes from app.screenshot, and missing parent folders are created below.
        String out = System.getProperty("app.screenshot", "target/screen.png");
        // The bitmap matches the size of the final screen's decor view, which is then drawn into
        // it.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(out).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot " + f + " (" + f.length() + " bytes)");
    }

    /**
     * Intents handed out by nextScreen, shared across calls so that a start recorded twice is
     * opened once.
     */
    private static final java.util.List<Intent> opened = new java.util.ArrayList<>();

    /**
     * The next screen the app asked for. A start is recorded both for the activity and for the
     * application, so an intent already opened is not opened again.
     */
    private static Intent nextScreen(Application app, Activity activity) {
        Intent next;
        // The activity's queue is drained before the application's, since a start can be recorded
        // on both.
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                || (next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            boolean seen = false;
            // The first sighting of an intent is added and returned. A matching later sighting
            // removes the entry and is skipped, so of three equal starts the first is opened, the
            // second skipped and the third opened again.
            for (java.util.Iterator<Intent> it = opened.iterator(); it.hasNext(); ) {
                if (it.next().filterEquals(next)) {
                    it.remove();
                    seen = true;
                    break;
                }
            }
            if (!seen) {
                opened.add(next);
                return next;
            }
        }
        return null;
    }

    private static Activity open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("== launching " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup takes the activity through create, start and resume, and settle then runs the work
        // it posted.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        // Advances the main looper 600 ms, running every task that falls due in that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Answers a pending permission prompt with "allow", as the user would. */
    private static boolean answerPermissions(Application app, Activity activity) throws Exception {
        ShadowActivity.PermissionsRequest req = Shadows.shadowOf(activity).getLastRequestedPermission();
        // The last request keeps being returned after it is answered, so the same object is
        // compared to avoid answering it twice.
        if (req == null || req == lastAnswered) return false;
        lastAnswered = req;
        System.out.println("== permission prompt " + Arrays.toString(req.requestedPermissions) + ": allow");
        Shadows.shadowOf(app).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        settle();
        return true;
    }

    /**
     * The prompt answered most recently; a new request object counts as a new prompt.
     */
    private static ShadowActivity.PermissionsRequest lastAnswered;

    private static View show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getSimpleName() + " (" + root.getWidth() + "x"
                + root.getHeight() + "), title: " + activity.getTitle());
        dump(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only while it is showing and belongs to this screen, so a dialog
        // left over from an earlier screen is not printed again.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("== dialog:");
            dump(dialog.getWindow().getDecorView());
        }
        return root;
    }

    private static void dump(View v) {
        // A view that is not shown is skipped together with all its children.
        if (!v.isShown()) return;
        if (v instanceof TextView && v.getWidth() > 0 && v.getHeight() > 0) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Ids above that threshold are printed by their resource entry name, and any other
            // view is printed by its class name.
            String name = v.getId() != View.NO_ID && v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
            // The text is printed when there is any, otherwise the hint, each with its place in
            // the window.
            if (t != null && t.length() > 0) System.out.println("  [" + name + " @" + at[0] + "," + at[1] + "] " + t);
            else if (hint != null) System.out.println("  [" + name + " @" + at[0] + "," + at[1] + "] (hint) " + hint);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }
}
