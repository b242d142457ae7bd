/*
 * Runs the media store query for AlbumImageLoader and turns the cursor into album groups. Each row
 * whose file exists and whose id is not empty becomes an AlbumImageBean. That bean is added both
 * to the group for its bucket and to an all-photos group placed first in the map. The map goes
 * back through AlbumImageLoader.deliverGroups, and the loader is then destroyed.
 */
package app.album.picker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import app.util.StringUtils;

import java.util.LinkedHashMap;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    
    public final AlbumImageLoader imageLoader;
    public final LoaderManager loaderManager;
    
    public ImageLoaderCallbacks(AlbumImageLoader imageLoader, LoaderManager loaderManager) {
        this.imageLoader = imageLoader;
        this.loaderManager = loaderManager;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Uses the application context and the external image collection with the loader's
        // projection and selection, sorted by DATE_ADDED descending so the newest images come
        // first.
        return new CursorLoader(MyApplication.getInstance(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                AlbumImageLoader.getProjection(imageLoader),
                AlbumImageLoader.getSelection(imageLoader),
                null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor delivers nothing, so showGroups is never called.
        if (data == null) {
            return;
        }
        LinkedHashMap<String, AlbumGroupBean> groups = new LinkedHashMap<>();
        // Inserted before any bucket so it stays first in insertion order, which showGroups relies
        // on to pick its default group.
        AlbumGroupBean all = new AlbumGroupBean("album_all_id");
        all.setGroupName("所有照片");
        groups.put(all.getGroupId(), all);
        // The index counter advances only for kept rows. Starting at 0 with row A kept, row B
        // without a file and row C kept, A gets 0 and C gets 1.
        int preIndex = AlbumImageLoader.getIndex(imageLoader);
        while (data.moveToNext()) {
            synchronized (this) {
                // getColumnIndexOrThrow throws if a column is missing from the cursor; every
                // column read here is in the projection.
                String localPath = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String localId = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID));
                String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
                int size = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                if (AlbumImageLoader.isValidImage(imageLoader, localPath) && !StringUtils.isEmpty(localId)) {
                    AlbumGroupBean groupBean;
                    // The first kept row of a bucket creates and names its group; later rows only
                    // append.
                    if (groups.containsKey(bucketId)) {
                        groupBean = groups.get(bucketId);
                    } else {
                        groupBean = new AlbumGroupBean(bucketId);
                        groups.put(bucketId, groupBean);
                        groupBean.setGroupName(bucketName);
                    }
                    AlbumImageBean imageBean = new AlbumImageBean(localId);
                    imageBean.setImagePath(localPath);
                    imageBean.setIndex(preIndex);
                    imageBean.setWidth(width);
                    imageBean.setHeight(height);
                    imageBean.setSize(size);
                    groupBean.addElement(imageBean);
                    // The same bean object goes into both groups.
                    all.addElement(imageBean);
                    preIndex++;
                }
            }
        }
        AlbumImageLoader.deliverGroups(imageLoader, groups);
        // Destroying loader 0 after delivery means later store changes are not redelivered, and
        // the next loadImages starts a new query.
        loaderManager.destroyLoader(0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}
}
