/*
 * Exercises AlbumBrowseActivity as other screens use it. Each test fills the in-test media store
 * with galleryPicture and starts the picker from a plain caller activity. It then drives the
 * picker and its previews with clicks and touch events, and hands the picker's result back to
 * AlbumNavigator. The navigator's listener collects whatever it delivers into picked, which the
 * tests check by file path. setUp signs a user in on a fresh server, pauses the choreographer and
 * registers a new media store provider, so each test starts with no pictures.
 */
package com.zalnotia.meeu.group.album;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static com.zalnotia.meeu.group.album.AlbumJobsTest.cell;
import static com.zalnotia.meeu.group.album.AlbumJobsTest.galleryPicture;
import static com.zalnotia.meeu.group.album.AlbumJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.picture.album.AlbumBrowseActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;
import com.zalnotia.meeu.group.picture.imagezoom.ImageViewTouch;
import com.zalnotia.meeu.group.picture.preview.MultipleImagePreviewActivity;
import com.zalnotia.meeu.group.picture.preview.SingleImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.album.picker.AlbumNavigator;
import app.album.picker.ImageResultListener;

/** The shared image picker: gallery groups, previews, single and multiple choice, the camera. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private Application app;
    private Activity caller;
    private final List<AlbumImageBean> picked = new ArrayList<>();
    /**
     * Collects every image the navigator delivers, singly or as a list, in delivery order.
     */
    private final AlbumNavigator navigator = new AlbumNavigator();

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        signedIn(freshStart(), "13900139001", 2);
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AlbumJobsTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A bare started Activity acts as the caller; the picker intent is read from its started
        // activities.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        navigator.setListener(new ImageResultListener() {
            @Override public void onImageAdded(AlbumImageBean image) { picked.add(image); }
            @Override public void onImagesAdded(ArrayList<AlbumImageBean> images) { picked.addAll(images); }
        });
    }

    private AlbumBrowseActivity openPicker() {
        AlbumBrowseActivity picker = open(AlbumBrowseActivity.class, nextScreen(caller));
        // Three grid cells means the camera cell plus both pictures.
        waitUntil(() -> picker.<RecyclerView>findViewById(R.id.rv_image_list).getAdapter().getItemCount() == 3);
        settle();
        return picker;
    }

    /** The caller gets the picker's result as the system hands it back. */
    private void returnToCaller(AlbumBrowseActivity picker, int requestCode) {
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The picker must finish with result code 273, the code that is passed on to
        // handleActivityResult.
        assertEquals(273, shadow.getResultCode());
        // handleActivityResult must return true, meaning the navigator took the result; its
        // listener fills picked.
        assertTrue(navigator.handleActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent()));
    }

    @Test
    public void pictureChosenInItsPreviewGoesBackToTheCaller() throws Exception {
        galleryPicture(app, "old.jpg", 640, 480);
        File newest = galleryPicture(app, "new.jpg", 480, 640);
        // The result comes back under request code 16, which returnToCaller checks below.
        AlbumNavigator.openBrowser(caller, 3, null, 0L);  // as the certification page asks for an ID photo
        AlbumBrowseActivity picker = openPicker();
        // The groups: every photo, then the gallery's own folders.
        picker.findViewById(R.id.title).performClick();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.v_dim).getVisibility());
        RecyclerView groups = picker.findViewById(R.id.rv_group_list);
        settle();
        // Group 0 covers every photo and counts two; cell 1 is the Camera folder, and choosing it
        // closes the list and hides v_dim.
        assertEquals("所有照片(2)", ((TextView) cell(groups, 0).findViewById(R.id.group_name_view)).getText().toString());
        cell(groups, 1).performClick();
        assertEquals(View.GONE, picker.findViewById(R.id.v_dim).getVisibility());
        settle();

        // The grid lists the newest first after the camera cell, so cell 1 is new.jpg, and tapping
        // the cell itself opens its preview.
        cell(picker.findViewById(R.id.rv_image_list), 1).performClick();
        SingleImagePreviewActivity preview = open(SingleImagePreviewActivity.class, nextScreen(picker));
        settle();
        // A double tap zooms the photo in.
        ImageViewTouch photo = (ImageViewTouch) preview.viewPager.getChildAt(0);
        waitUntil(() -> photo.getDrawable() != null && photo.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point, 150 ms apart, each lifting 50 ms after touching down, make a
        // double tap.
        for (long at : new long[]{t, t + 150}) {
            photo.onTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
            photo.onTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        waitUntil(() -> photo.getScale() > 1.5f);

        preview.findViewById(R.id.confirm).performClick();
        waitUntil(picker::isFinishing);
        returnToCaller(picker, 16);
        assertEquals(newest.getAbsolutePath(), picked.get(0).getImagePath());
    }

    @Test
    public void severalPicturesAndACameraShotGoBackTogether() throws Exception {
        File first = galleryPicture(app, "a.jpg", 640, 480);
        File second = galleryPicture(app, "b.jpg", 640, 480);
        // Started directly with key_mode 2 and request code 17, the code that returnToCaller later
        // checks.
        caller.startActivityForResult(new Intent(app, AlbumBrowseActivity.class).putExtra("key_mode", 2), 17);
        AlbumBrowseActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.rv_image_list);
        TextView confirm = picker.findViewById(R.id.btn_confirm);
        // In this mode both a tap on the cell and a tap on its select mark choose a picture, so
        // the confirm label counts two.
        cell(grid, 1).performClick();
        cell(grid, 2).findViewById(R.id.select_image_view).performClick();
        assertEquals("确定(2)", confirm.getText().toString());

        // The preview lists the choice in the order picked; deleting there unpicks.
        picker.findViewById(R.id.btn_cancel).performClick();
        MultipleImagePreviewActivity preview = open(MultipleImagePreviewActivity.class, nextScreen(picker));
        // Cell 1 was b.jpg, the newest and first picked, so page 1 of 2 shows it; deleting it
        // leaves a.jpg chosen.
        assertEquals("1/2", preview.titleView.titleText.getText().toString());
        preview.titleView.rightContainer.performClick();
        settle();
        assertEquals("确定(1)", confirm.getText().toString());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Registers a camera app, so an activity resolves for the capture intent that cell 0
        // starts.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        cell(grid, 0).performClick();
        Intent shot = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The camera app writes the shot where the shared URI points (the picker's external cache).
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot's file holds the same bytes as a.jpg.
        Files.copy(first.toPath(), new File(app.getExternalCacheDir(), output.getLastPathSegment()).toPath());
        // RESULT_OK from the camera makes the picker add the shot and finish.
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, null);
        settle();
        returnToCaller(picker, 17);
        // Trace: a.jpg stayed chosen from the gallery, then the camera shot was added, so two
        // images come back in that order, the shot with a cache id.
        assertEquals(2, picked.size());
        assertEquals(first.getAbsolutePath(), picked.get(0).getImagePath());
        assertTrue(picked.get(1).getId().startsWith("take_photo_cache_"));
    }
}
