/*
 * Queries the device's external image store through a LoaderManager loader tied to the owning
 * fragment, and hands the grouped results to a GroupsListener. ImageLoaderCallbacks does the
 * cursor work and reaches the projection, selection, starting index, file check and delivery
 * through the static accessors here. Before delivery, every group gets a camera entry added.
 */
package app.album.picker;

import android.provider.MediaStore;

import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import androidx.loader.app.LoaderManager;

public class AlbumImageLoader {

    public AlbumBaseFragment owner;
    /**
     * Index given to the first kept image; set from getSelectMode.
     */
    public int index = 0;

    public AlbumImageLoader(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    public static String[] getProjection(AlbumImageLoader loader) {
        return loader.PROJECTION;
    }

    public static String getSelection(AlbumImageLoader loader) {
        return loader.buildSelection();
    }

    public static int getIndex(AlbumImageLoader loader) {
        return loader.index;
    }

    public static boolean isValidImage(AlbumImageLoader loader, String path) {
        return loader.isFileExists(path);
    }

    public static void deliverGroups(AlbumImageLoader loader, LinkedHashMap<String, AlbumGroupBean> groups) {
        loader.notifyListener(groups);
    }

    public void loadImages() {
        // Uses loader id 0. ImageLoaderCallbacks destroys that loader once results are delivered,
        // so a later call runs a fresh query.
        LoaderManager loadManager = LoaderManager.getInstance(owner);
        loadManager.initLoader(0, null, new ImageLoaderCallbacks(this, loadManager));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Size in bytes; the selection keeps only files strictly larger than this.
     */
    private static final int MIN_IMAGE_SIZE = 5120;

    /**
     * Columns requested for each image row in the query.
     */
    public final String[] PROJECTION = {
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT};

    public GroupsListener groupsListener;

    public void setGroupsListener(GroupsListener groupsListener) {
        this.groupsListener = groupsListener;
    }

    // Only JPEG and PNG images above the minimum size
    public final String buildSelection() {
        // With the platform column names the result reads "_size>5120 AND (mime_type='image/jpeg'
        // OR mime_type='image/png' )"; the brackets keep the OR from binding to the size test.
        StringBuilder sb = new StringBuilder();
        sb.append(MediaStore.MediaColumns.SIZE)
                .append(String.format(Locale.getDefault(), ">%d AND ", MIN_IMAGE_SIZE));
        sb.append("(")
                .append(MediaStore.MediaColumns.MIME_TYPE).append("=").append("'image/jpeg' OR ")
                .append(MediaStore.MediaColumns.MIME_TYPE).append("=").append("'image/png' ")
                .append(")");
        return sb.toString();
    }

    public final boolean isFileExists(String path) {
        // An empty path returns false without touching the file system.
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    public final void notifyListener(LinkedHashMap<String, AlbumGroupBean> groups) {
        // A null map is dropped without calling the listener.
        if (groups == null) {
            return;
        }
        // The camera entries go in before the listener sees the groups.
        addCameraItem(groups);
        if (groupsListener != null) {
            groupsListener.onGroupsLoaded(groups);
        }
    }

    // Every group gets the same camera entry (item type 1)
    public final LinkedHashMap<String, AlbumGroupBean> addCameraItem(LinkedHashMap<String, AlbumGroupBean> groups) {
        // Iterates a copy of the values, then returns the same map it was given.
        ArrayList<AlbumGroupBean> groupList = new ArrayList<>(groups.values());
        AlbumImageBean cameraItem = new AlbumImageBean(1);
        for (AlbumGroupBean bean : groupList) {
            bean.addCameraElement(cameraItem);
        }
        return groups;
    }
}
