/*
 * Drives the album screens end to end against BackendServer. Pictures are written into a small
 * in-test media store, chosen in AlbumBrowseActivity, cropped in PhotoEditActivity and uploaded.
 * The outcome is read back from the server's stored user JSON and from the screens' adapters. Each
 * test begins with freshStart, a signed-in user and an empty media store. Screens are opened
 * through nextScreen and open, so every step follows the intent the app actually sent. settle and
 * waitUntil run the main looper between clicks, because uploads and server replies finish on other
 * threads.
 */
package com.zalnotia.meeu.group.album;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.ShadowLiteralAddresses;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.group.picture.album.AlbumBrowseActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;
import com.zalnotia.meeu.network.bean.user.AddPhotoReq;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.album.photos.PhotoUploadManager;
import app.oss.OssConfig;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** My album (add and upload), the photo viewer (avatar, delete) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiteralAddresses.class)  // so the OSS SDK takes the stand-in's host name as a host name
public class AlbumJobsTest {
    /**
     * With this number the album later opens with four entries: openAlbum(4) sees three photos
     * plus the add tile.
     */
    private static final String SEED_WITH_THREE_PHOTOS = "13900000001";
    private BackendServer server;
    private Application app;
    /**
     * Id of the signed-in user, set at the start of each test; storedPhotos reads this user's
     * photos from the server.
     */
    private long me;

    @Before
    public void setUp() {
        server = freshStart();
        // The loading view's endless animation would keep an idling looper busy forever.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // PhotoUploadManager is reached statically, so its cache is cleared here alongside
        // freshStart's reset.
        PhotoUploadManager.clearCache();
        // Registers a new MediaStoreProvider under the media authority, so galleryPicture inserts
        // and the picker's queries reach a provider that starts with no rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The phone's media store (Robolectric has none): rows inserted are listed back, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order; query walks them backwards so the newest comes first.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Appends the 1-based row number: the first insert returns .../1, the second .../2.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        /**
         * Selection, arguments and sort are ignored, so every query returns all rows with just the
         * requested columns. For example, after inserting old.jpg and then new.jpg, new.jpg comes
         * first with _ID 2 and old.jpg second with _ID 1.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    // _ID is derived from the row position; any other column comes from the stored
                    // values, and is null when the row lacks it.
                    row.add(column.equals(MediaStore.MediaColumns._ID) ? Integer.valueOf(i + 1) : rows.get(i).get(column));
                }
            }
            return cursor;
        }

        /**
         * Type, delete and update are inert: they return null or 0 and change no rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A photo taken with the phone: a JPEG in DCIM and its media store row. */
    static File galleryPicture(Application app, String name, int width, int height) throws Exception {
        // The DATA column gets this absolute path, and ImagePickerTest compares picked images
        // against it.
        File file = new File(app.getExternalFilesDir(null), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // A solid blue bitmap is saved as a JPEG at quality 90, so the file decodes to exactly
        // width by height.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.WIDTH, width);
        row.put(MediaStore.MediaColumns.HEIGHT, height);
        // Every picture goes into bucket 1, named Camera, so the picker shows a single gallery
        // folder holding all of them.
        row.put(MediaStore.MediaColumns.BUCKET_ID, "1");
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** Lets a few frames pass (layout, posted work). */
    static void settle() {
        // Runs the main looper's tasks that fall due within the next 500 ms of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static View cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // is why callers settle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MyAlbumActivity openAlbum(int entries) {
        MyAlbumActivity album = open(MyAlbumActivity.class, new Intent(app, MyAlbumActivity.class));
        // An empty album shows emptyView instead of entries; otherwise the helper waits until the
        // adapter holds the given count, add tile included.
        waitUntil(() -> entries == 0 ? album.emptyView.getVisibility() == View.VISIBLE : album.adapter.getData().size() == entries);
        settle();
        return album;
    }

    /** The square crop screen, opened as the picker opens it for a gallery picture, confirmed. */
    private void cropAndConfirm(MyAlbumActivity album, File picture) {
        AlbumImageBean image = new AlbumImageBean("1");
        image.setImagePath(picture.getAbsolutePath());
        // Starts the crop screen directly, as the picker would after a gallery choice; the intent
        // the album sends is then opened and confirmed.
        PhotoEditActivity.start(album, image, null, 0, 101, false);
        confirmCrop(open(PhotoEditActivity.class, nextScreen(album)));
    }

    /** Confirms the crop once the picture shows. */
    private static void confirmCrop(PhotoEditActivity editor) {
        // Confirm is pressed only once sourceBitmap is set; the editor is done when it starts
        // finishing.
        waitUntil(() -> editor.sourceBitmap != null);
        settle();
        editor.findViewById(R.id.confirm_button).performClick();
        waitUntil(editor::isFinishing);
    }

    private JsonArray storedPhotos() {
        // Each photo the server stores adds one element to this JSON array.
        return server.user(me).getAsJsonArray("photos");
    }

    private static int[] size(byte[] jpeg) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so no bitmap is built but outWidth and
        // outHeight are filled in.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    @Test
    public void photoFromTheGalleryIsCroppedUploadedAndListed() throws Exception {
        // This fresh number has no photos, which is why the album below opens empty.
        me = signedIn(server, "13900139001", 2);
        galleryPicture(app, "beach.jpg", 800, 600);
        MyAlbumActivity album = open(MyAlbumActivity.class, new Intent(app, MyAlbumActivity.class));
        waitUntil(() -> album.emptyView.getVisibility() == View.VISIBLE);
        album.findViewById(R.id.add_button).performClick();
        // The add button shows a dialog first, and its confirm button leads on to the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        AlbumBrowseActivity picker = open(AlbumBrowseActivity.class, nextScreen(album));
        RecyclerView grid = picker.findViewById(R.id.rv_image_list);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);  // the camera, then the picture
        settle();
        // Cell 1 holds the one picture; its select mark chooses it, and the picker's confirm sends
        // it to the crop screen.
        cell(grid, 1).findViewById(R.id.select_image_view).performClick();
        picker.findViewById(R.id.picker_confirm).performClick();
        Intent crop = nextScreen(picker);
        PhotoEditActivity editor = open(PhotoEditActivity.class, crop);
        confirmCrop(editor);
        // The editor and picker are built separately and are not linked, so the editor's result
        // code is delivered to the picker by hand; the picker then finishes.
        shadowOf(picker).receiveResult(crop, shadowOf(editor).getResultCode(), null);
        assertTrue(picker.isFinishing());

        waitUntil(() -> storedPhotos().size() == 1);
        JsonObject stored = storedPhotos().get(0).getAsJsonObject();
        // Worked example: the 800x600 picture is stored as an 800x600 original and a 600x600
        // square, so the square's side equals the original's shorter side.
        int[] original = size(server.object(stored.get("originalImageUrl").getAsString()));
        int[] square = size(server.object(stored.get("proportionMaskImageUrl").getAsString()));
        assertTrue(original[0] > original[1]);
        assertEquals(square[0], square[1]);
        assertEquals(original[1], square[0]);
        // The grid follows the upload: the add tile, then the finished photo.
        waitUntil(() -> album.adapter.getData().size() == 2 && album.adapter.getData().get(1).uploadStatus == 0);
        assertEquals(View.GONE, album.emptyView.getVisibility());

        // A second album screen loads from the server and shows the same two entries: id -2 first,
        // then the stored photo with its square image URL.
        MyAlbumActivity again = openAlbum(2);
        assertEquals(-2L, (long) again.adapter.getData().get(0).id);
        assertEquals(stored.get("proportionMaskImageUrl").getAsString(), again.adapter.getData().get(1).proportionMaskImageUrl);
    }

    @Test
    public void failedUploadKeepsARetryTileThatUploadsAgain() throws Exception {
        me = signedIn(server, "13900139001", 2);
        File picture = galleryPicture(app, "park.jpg", 600, 800);
        MyAlbumActivity album = openAlbum(0);
        String endpoint = OssConfig.ossEndpoint;
        // The endpoint is restored in finally, so the retry below and later tests use the real
        // store address.
        OssConfig.ossEndpoint = "http://localhost:1/";  // the object store cannot be reached
        try {
            cropAndConfirm(album, picture);
            // The failed upload leaves a second entry with uploadStatus 2, and the server stores
            // nothing.
            waitUntil(() -> album.adapter.getData().size() == 2 && album.adapter.getData().get(1).uploadStatus == 2);
        } finally {
            OssConfig.ossEndpoint = endpoint;
        }
        assertEquals(0, storedPhotos().size());
        settle();
        View tile = cell(album.recyclerView, 1);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.upload_success).getVisibility());
        assertEquals("上传失败", ((TextView) tile.findViewById(R.id.upload_success)).getText().toString());
        // the upload spinner shows only while an upload runs
        assertFalse(tile.findViewById(R.id.cover).isShown());

        // Tapping the failed tile's image uploads again, now to the restored endpoint; the entry
        // then takes the id the server gave the stored photo.
        tile.findViewById(R.id.image).performClick();
        waitUntil(() -> storedPhotos().size() == 1);
        waitUntil(() -> album.adapter.getData().get(1).uploadStatus == 0);
        assertEquals(storedPhotos().get(0).getAsJsonObject().get("id").getAsLong(), (long) album.adapter.getData().get(1).id);
    }

    @Test
    public void theAddTileGoesOnceTheAlbumHoldsNinePhotos() throws Exception {
        me = signedIn(server, SEED_WITH_THREE_PHOTOS, 2);
        for (int i = 0; i < 5; i++) {  // photos added earlier, on another phone
            AddPhotoReq req = new AddPhotoReq();
            // Both URLs point at a seeded static image on the test server; five requests bring the
            // three seeded photos to eight.
            req.originalImageUrl = req.proportionImageUrl = server.baseUrl() + "static/seed-100001-1.png";
            RetrofitManager.getInstance().api().addPhoto(req).blockingFirst();
        }
        // Eight photos plus the add tile make nine entries, and id -2 is still first.
        MyAlbumActivity album = openAlbum(9);
        assertEquals(-2L, (long) album.adapter.getData().get(0).id);

        // The new 700x700 picture becomes the ninth photo.
        cropAndConfirm(album, galleryPicture(app, "cat.jpg", 700, 700));
        // Once it is stored, entry 0 is a finished photo rather than id -2. The list stays at nine
        // because the add tile gave way.
        waitUntil(() -> storedPhotos().size() == 9 && album.adapter.getData().get(0).uploadStatus == 0);
        assertEquals(9, album.adapter.getData().size());
        assertNotEquals(-2L, (long) album.adapter.getData().get(0).id);

        // Reopening shows the same rule when loading from the server: no -2 entry, and the add
        // button is not shown.
        MyAlbumActivity again = openAlbum(9);
        assertNotEquals(-2L, (long) again.adapter.getData().get(0).id);
        assertFalse(again.findViewById(R.id.add_button).isShown());
    }

    @Test
    public void ownPhotoBecomesTheAvatarAndAnotherIsDeleted() {
        me = signedIn(server, SEED_WITH_THREE_PHOTOS, 2);  // the oldest photo is the avatar
        MyAlbumActivity album = openAlbum(4);
        // Entry 0 is the add tile, so entry 1 is the newest photo, and cell 1 opens the viewer on
        // it.
        PhotoBean newest = album.adapter.getData().get(1);
        cell(album.recyclerView, 1).findViewById(R.id.image).performClick();
        UserPhotosActivity viewer = open(UserPhotosActivity.class, nextScreen(album));
        settle();
        // Page 0 shows the newest photo; its action button's label is checked and then clicked.
        TextView apply = viewer.viewPager.getChildAt(0).findViewById(R.id.action_button);
        assertEquals("设为头像", apply.getText().toString());
        apply.performClick();
        // The viewer's photo reaching status 3 marks that the request finished; the album's entry
        // is checked for the same status below.
        waitUntil(() -> viewer.photos.get(0).status == 3);
        settle();
        // The avatar URL becomes the photo's square image URL, both on the server and in
        // preferences under HeadPicUrl.
        assertEquals(newest.proportionMaskImageUrl, server.user(me).get("headPicUrl").getAsString());
        assertEquals(newest.proportionMaskImageUrl, PrefUtils.getString2(app, "HeadPicUrl"));
        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, (int) album.adapter.getData().get(1).status);

        // The avatar itself cannot be deleted; the next photo can.
        viewer.findViewById(R.id.more_button).performClick();
        // The more button opens a popup whose top option deletes; on page 0, which now holds the
        // avatar, it only shows a toast.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.topOption).performClick();
        assertEquals("当前头像不能删除", ShadowToast.getTextOfLatestToast());
        viewer.viewPager.setCurrentItem(1);
        viewer.findViewById(R.id.more_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.topOption).performClick();
        // On page 1 the same option asks first; the test presses the dialog's negativeButton, and
        // the server then holds two photos.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitUntil(() -> storedPhotos().size() == 2);
        settle();
        // Three photos became two, so the viewer has two pages and the album three entries,
        // counting its add tile.
        assertEquals(2, viewer.photos.size());
        assertEquals(3, album.adapter.getData().size());
    }

    @Test
    public void ownPhotoIsReplacedWithOneFromTheGallery() throws Exception {
        me = signedIn(server, SEED_WITH_THREE_PHOTOS, 2);
        File picture = galleryPicture(app, "lake.jpg", 640, 480);
        MyAlbumActivity album = openAlbum(4);
        // Entry 2 is the second photo after the add tile, so opening it puts the viewer on page 1.
        PhotoBean second = album.adapter.getData().get(2);
        cell(album.recyclerView, 2).findViewById(R.id.image).performClick();
        UserPhotosActivity viewer = open(UserPhotosActivity.class, nextScreen(album));
        settle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        viewer.findViewById(R.id.more_button).performClick();
        // The popup's bottom option and the dialog's confirm lead to the picker, whose confirm
        // label is checked before it is used.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bottomOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AlbumBrowseActivity picker = open(AlbumBrowseActivity.class, nextScreen(viewer));
        RecyclerView grid = picker.findViewById(R.id.rv_image_list);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        settle();
        cell(grid, 1).findViewById(R.id.select_image_view).performClick();
        assertEquals("替换", ((TextView) picker.findViewById(R.id.picker_confirm)).getText().toString());
        picker.findViewById(R.id.picker_confirm).performClick();
        confirmCrop(open(PhotoEditActivity.class, nextScreen(picker)));

        // The replace call must reach the server before the viewer's state is checked.
        waitUntil(() -> server.calls().contains("user/meeu/app/userPhoto/changePhoto"));
        waitUntil(() -> viewer.photos.get(0).uploadStatus == 0 && (long) viewer.photos.get(0).id == second.id);
        // Replacing keeps three stored photos and keeps the id at index 1. It gives that photo a
        // new original image URL, the one the viewer now holds.
        assertEquals(3, storedPhotos().size());
        JsonObject replaced = storedPhotos().get(1).getAsJsonObject();
        assertEquals((long) second.id, replaced.get("id").getAsLong());
        assertNotEquals(second.originalImageUrl, replaced.get("originalImageUrl").getAsString());
        assertEquals(viewer.photos.get(0).originalImageUrl, replaced.get("originalImageUrl").getAsString());
        assertEquals(4, album.adapter.getData().size());
    }

    @Test
    public void anotherUsersMaskedPhotosStayMaskedWithoutVip() {
        me = signedIn(server, "13900139001", 1);
        // The second seeded user's stored photos are turned into PhotoBean objects with Gson and
        // passed to the viewer, the form in which a profile page would hand them over.
        long other = server.seedUserIds().get(1);
        ArrayList<PhotoBean> photos = new ArrayList<>();
        for (JsonElement p : server.user(other).getAsJsonArray("photos")) {
            photos.add(new Gson().fromJson(p, PhotoBean.class));
        }
        // A plain Activity serves as the page the viewer is started from.
        Activity homePage = Robolectric.buildActivity(Activity.class).setup().get();
        UserPhotosActivity.start(homePage, other, "Bea", null, photos, 0, null);
        UserPhotosActivity viewer = open(UserPhotosActivity.class, nextScreen(homePage));
        settle();
        // For another user's photos the more menu is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.more_button).getVisibility());
        viewer.findViewById(R.id.chat_button).performClick();
        // Chat asks first; pressing the dialog's negativeButton sends this user, who has no VIP,
        // to PurchaseVipDialogActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(PurchaseVipDialogActivity.class.getName(), nextScreen(viewer).getComponent().getClassName());
        assertTrue(viewer.viewable);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.chat_button).getVisibility());
    }
}
