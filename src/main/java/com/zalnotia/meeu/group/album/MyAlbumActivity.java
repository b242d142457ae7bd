/*
 * Shows the user's album as a three-column grid and keeps it in step with uploads. showPhotos
 * merges the presenter's server list with photos still pending in PhotoUploadManager, and
 * onEventBus edits the adapter's own list in place for later delete, add and status events. Both
 * paths follow the same rule: a sentinel PhotoBean whose id is -2 is placed first as an "add" tile
 * whenever there are fewer than maxCount photos, and the empty view is shown instead when there
 * are none. PhotoAdapter draws the sentinel as the add icon and draws every other item with its
 * upload or review overlay.
 */
package com.zalnotia.meeu.group.album;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.event.Payload;
import app.album.photos.AlbumItemChildClickListener;
import app.album.photos.AlbumPermissionCallback;
import app.album.photos.AlbumRefreshRunnable;
import app.album.photos.PhotoActionDialog;
import app.album.photos.PhotoListPresenter;
import app.album.photos.PhotoListView;
import app.album.photos.PhotoUploadManager;
import app.album.picker.AlbumNavigator;
import app.image.LogRequestListener;
import app.util.DensityUtils;
import app.util.NumberUtils;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so payloads reach onEventBus
 * only while the activity is alive.
 */
public class MyAlbumActivity extends BaseMvpActivity<PhotoListPresenter> implements PhotoListView {

    public View backButton;
    public View addButton;
    public RecyclerView recyclerView;
    public View emptyView;
    public PhotoAdapter adapter;

    /**
     * Created on first use in showAlbumDialog, then reused for each later tap.
     */
    public PhotoActionDialog albumDialog;
    public PhotoBean selectedPhoto;

    /**
     * Upper bound on real photos for showing the add tile: the sentinel is inserted only while the
     * list holds fewer than 9 entries.
     */
    public final int maxCount = 9;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_album;
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Child clicks come from R.id.image, which convert registers on every cell, and go to
        // AlbumItemChildClickListener.
        adapter = new PhotoAdapter();
        adapter.setOnItemChildClickListener(new AlbumItemChildClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        presenter.loadPhotos();
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.recycler_view);
        // The span count of 3 must match the division by 3 in PhotoAdapter's itemSize, so cells
        // fill the row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        emptyView = findViewById(R.id.empty_view);
        addButton = findViewById(R.id.add_button);
    }

    @Override
    public void onRetry() {
        presenter.loadPhotos();
    }

    @Override
    public View getDecorView() {
        return findViewById(R.id.recycler_view);
    }

    @Override
    public void showPhotos(ArrayList<PhotoBean> photos) {
        // A null result is treated as an empty list, so pending uploads can still be shown on
        // their own.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Only pending photos that are valid and have a non-zero uploadStatus are merged. Each one
        // is inserted at index 0, so pending [A, B] ends up as [B, A, ...server photos].
        ArrayList<PhotoBean> allPendingPhotos = PhotoUploadManager.getPendingPhotos();
        if (allPendingPhotos.size() > 0) {
            if (photos.size() == 0) {
                for (PhotoBean photo : allPendingPhotos) {
                    if (photo.isValid && photo.uploadStatus != 0) {
                        photos.add(0, photo);
                    }
                }
            }
            else {
                for (PhotoBean photo : allPendingPhotos) {
                    if (photo.isValid && photo.uploadStatus != 0) {
                        // A pending photo with a positive server id replaces the server entry with
                        // the same id, so the photo is not listed twice. Pending photos with no
                        // positive id are prepended as they are.
                        if (NumberUtils.unboxLong(photo.id, 0) > 0) {
                            for (int i = 0; i < photos.size(); i++) {
                                if (photo.id.equals(photos.get(i).id)) {
                                    photos.remove(i);
                                    break;
                                }
                            }
                            photos.add(0, photo);
                        } else {
                            photos.add(0, photo);
                        }
                    }
                }
            }
        }
        if (photos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // For example, 5 photos gives 6 cells with the add tile first, and 9 photos gives 9
            // cells with no add tile. An empty list never gets the tile, because the empty view is
            // shown instead.
            if (photos.size() < maxCount) {
                // 在最前面添加一个添加按钮
                PhotoBean addPhoto = new PhotoBean();
                addPhoto.id = -2L;  // 自己定义的标识
                photos.add(0, addPhoto);
            }
            adapter.setNewData(photos);
            emptyView.setVisibility(View.GONE);
        }
        // A background refresh is started after every call, including when the list is empty.
        new Thread(new AlbumRefreshRunnable(this)).start();
    }

    @Override
    public PhotoListPresenter createPresenter() {
        return new PhotoListPresenter(this);
    }

    /**
     * With no photo, the browser is opened with a null id and a local id of 0. Otherwise the
     * photo's server and local ids are passed on with mode 2.
     */
    public final void uploadPhoto(PhotoBean photo) {
        if (photo == null) {
            AlbumNavigator.openBrowser(activity, 2, null, 0);
        }
        else {
            AlbumNavigator.openBrowser(activity, 2, photo.id, photo.localId);
        }
    }

    public final void showAlbumDialog() {
        if (albumDialog == null) {
            albumDialog = new PhotoActionDialog(this, new AlbumPermissionCallback(this), "我的相册");
        }
        albumDialog.show();
    }

    /**
     * Returns the first index whose localId matches (when the given localId is positive) or whose
     * server id matches (when that id is positive). It returns -1 if neither matches, or if both
     * ids are non-positive.
     */
    public final int indexOfPhoto(List<PhotoBean> photos, PhotoBean photo) {
        int index = -1;
        for (int i = 0; i < photos.size(); i++) {
            PhotoBean p = photos.get(i);
            // 按本地 id 或服务器 id 匹配
            if ((photo.localId > 0 && photo.localId == p.localId) || (NumberUtils.unboxLong(photo.id, 0) > 0 && photo.id.equals(p.id))) {
                return i;
            }
        }
        return index;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == addButton) {
            // Clears any earlier selection before showing the dialog, so it does not stay set from
            // a previous tile.
            selectedPhoto = null;
            showAlbumDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload payload) {
        // Only code 9 is handled. A null photo is ignored before the list is touched, so the add
        // tile stays in place.
        if (9 == payload.code) {
            PhotoBean photo = (PhotoBean) payload.data;
            if (photo == null) {
                return;
            }
            List<PhotoBean> photos = adapter.getData();
            // Takes the add tile out first, so the subCode branches and the size checks below see
            // only real photos. It is added back at the end if needed.
            if (photos.size() > 0 && NumberUtils.unboxLong(photos.get(0).id, -1) == -2) {
                photos.remove(0);
            }
            if (payload.subCode == 2) {  // 删除
                int index = indexOfPhoto(photos, photo);
                if (index >= 0) {
                    photos.remove(index);
                }
            } else if (payload.subCode == 1) {  // 添加到最前
                int index = indexOfPhoto(photos, photo);
                if (index >= 0) {
                    photos.remove(index);
                }
                photos.add(0, photo);
            } else if (payload.subCode == 3) {  // 只保留一张状态为 3 的相片
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean p = photos.get(i);
                    if (NumberUtils.unboxLong(p.id, -1) == -2) {
                        continue;
                    }
                    if (p.status == 3) {
                        p.status = 1;
                    }
                    if (photo.id.equals(p.id)) {
                        p.status = 3;
                    }
                }
            }
            if (photos.size() == 0) {
                // getData() is the same list the adapter renders, so the in-place edits above only
                // need a refresh.
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                if (photos.size() < maxCount) {
                    // 在最前面添加一个添加按钮
                    PhotoBean addPhoto = new PhotoBean();
                    addPhoto.id = -2L;  // 自己定义的标识
                    photos.add(0, addPhoto);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds each cell: the sentinel as the add icon, and other photos with their mask image and
     * one overlay chosen from uploadStatus, or from status when nothing is uploading.
     */
    public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {

        public int itemSize;

        public PhotoAdapter() {
            super(R.layout.view_album_photo_item);
            // Screen width minus DensityUtils.dpToPx(activity, 34), split into three columns. For
            // example, a 1080 px screen with dpToPx returning 102 gives (1080 - 102) / 3 = 326 px
            // per cell side.
            this.itemSize = (DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 84 - 50)) / 3;
        }

        @Override
        public void convert(BaseViewHolder helper, PhotoBean item) {
            ImageView icon = helper.getView(R.id.image);
            icon.getLayoutParams().width = itemSize;
            icon.getLayoutParams().height = itemSize;
            ImageView cover = helper.getView(R.id.cover);
            // Cells are recycled, so a spin left running from an earlier upload item must be
            // stopped before rebinding.
            cover.clearAnimation();
            if (NumberUtils.unboxLong(item.id, -1) == -2) {
                // 最前面的添加按钮
                icon.setImageResource(R.drawable.nk_album_add);
                helper.setGone(R.id.uploading, false);
                helper.setGone(R.id.locked, false);
                helper.setGone(R.id.failed, false);
                helper.setGone(R.id.upload_failed, false);
                helper.setGone(R.id.upload_success, false);
            } else {
                // 优先使用本地地址
                String proportionMaskImage = item.proportionMaskImageLocalUrl != null ? item.proportionMaskImageLocalUrl : item.proportionMaskImageUrl;

                RequestBuilder builder = MyAlbumActivity.this.getImageLoader().load(proportionMaskImage).placeholder(R.drawable.nk_icon_image_placeholder).error(R.drawable.nk_icon_image_placeholder);
                builder.listener(new LogRequestListener(proportionMaskImage));
                builder.into(icon);
                // 显示上传图标
                if (item.uploadStatus != 0) {
                    helper.setGone(R.id.uploading, false);
                    helper.setGone(R.id.locked, false);
                    helper.setGone(R.id.failed, false);
                    // uploadStatus 1 shows the upload_failed view and spins the cover forever, one
                    // turn every 720 ms. Any other non-zero status shows upload_success with no
                    // spin.
                    if (item.uploadStatus == 1) {
                        helper.setGone(R.id.upload_success, false);
                        helper.setGone(R.id.upload_failed, true);
                        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        LinearInterpolator lin = new LinearInterpolator();
                        rotate.setInterpolator(lin);
                        rotate.setDuration(720);
                        rotate.setRepeatCount(Animation.INFINITE);//设置动画重复次数
                        cover.startAnimation(rotate);
                    } else {
                        helper.setGone(R.id.upload_failed, false);
                        helper.setGone(R.id.upload_success, true);
                    }
                } else {
                    // 显示相片状态
                    helper.setGone(R.id.upload_failed, false);
                    helper.setGone(R.id.upload_success, false);
                    // A null status is read as -1 and drawn like status 1, with no overlay. Status
                    // 0 shows locked, 2 shows failed and 3 shows uploading.
                    int photoStatus = NumberUtils.unboxInt(item.status, -1);
                    if (photoStatus == -1 || photoStatus == 1) {
                        helper.setGone(R.id.uploading, false);
                        helper.setGone(R.id.locked, false);
                        helper.setGone(R.id.failed, false);
                    } else if (photoStatus == 0) {
                        helper.setGone(R.id.uploading, false);
                        helper.setGone(R.id.locked, true);
                        helper.setGone(R.id.failed, false);
                    } else if (photoStatus == 2) {
                        helper.setGone(R.id.uploading, false);
                        helper.setGone(R.id.locked, false);
                        helper.setGone(R.id.failed, true);
                    } else if (photoStatus == 3) {
                        helper.setGone(R.id.uploading, true);
                        helper.setGone(R.id.locked, false);
                        helper.setGone(R.id.failed, false);
                    }
                }
            }
            helper.addOnClickListener(R.id.image);
        }
    }

}
