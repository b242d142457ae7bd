/*
 * Routes taps on the image view of a photo grid cell. An entry with id -2 opens the album dialog
 * with no photo selected. An entry with uploadStatus 2 goes to PhotoUploadManager.startUpload. An
 * entry with uploadStatus 0 and status 2 becomes activity.selectedPhoto and opens the same dialog.
 * Any other photo opens UserPhotosActivity over the whole list.
 */
package app.album.photos;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.MyAlbumActivity;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.user.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import app.util.NumberUtils;

/**
 * Only clicks on the image child, the one the adapter registers, are handled; other child views
 * fall through without effect.
 */
public class AlbumItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final MyAlbumActivity activity;

    public AlbumItemChildClickListener(MyAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PhotoBean item = (PhotoBean) adapter.getItem(position);
        if(item == null) {
            return;
        }
        if(R.id.image == view.getId()) {
            // an id of -2 marks the placeholder entry at the head of the list
            if(NumberUtils.unboxLong(item.id, -1L) == -2) {
                activity.selectedPhoto = null;
                activity.showAlbumDialog();
            } else {
                if(item.uploadStatus == 2) {
                    PhotoUploadManager.startUpload(item);
                } else if(item.uploadStatus == 0 && NumberUtils.unboxInt(item.status, -1) == 2) {
                    activity.selectedPhoto = item;
                    activity.showAlbumDialog();
                } else {
                    // The adapter data is copied, so dropping the placeholder below leaves the
                    // adapter's own list as it was.
                    ArrayList<PhotoBean> picItemList = new ArrayList<>();

                    List<PhotoBean> photos = activity.adapter.getData();
                    picItemList.addAll(photos);
                    // Adapter positions count the placeholder, so removing it shifts the index by
                    // one: adapter position 3 becomes index 2 in the copied list.
                    if(NumberUtils.unboxLong(picItemList.get(0).id, -1L) == -2L) {
                        picItemList.remove(0);
                        position--;
                    }

                    UserPhotosActivity.startWithPhotos(activity, picItemList, position);
                }
            }
        }
    }
}
