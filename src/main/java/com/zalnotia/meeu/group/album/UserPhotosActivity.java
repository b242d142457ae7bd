/*
 * Shows a full-screen, swipeable pager of one user's album photos, which arrive as intent extras
 * built by the two static start methods. Comparing the user id with the logged-in id picks the
 * mode: the own album gets a menu button and per-photo upload and avatar-status overlays, while
 * another user's album shows a chat button and masked photos. Any change to the shared photo list
 * is followed by a rebuild of the pager adapter. The EventBus subscription lives between onCreate
 * and onDestroy and moves updated photos to the front of the list.
 */
package com.zalnotia.meeu.group.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.common.view.CommonLoadingView;
import com.zalnotia.meeu.common.view.viewpagerindicator.ScaleImageView;
import com.zalnotia.meeu.network.bean.user.DeletePhotoReq;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.bean.user.UpdatePhotoToAvatarReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tmall.ultraviewpager.UltraViewPager;


import app.album.picker.AlbumNavigator;
import app.album.photos.ApplyPhotoClickListener;
import app.album.photos.CloseButtonListener;
import app.album.photos.DismissButtonListener;
import app.album.photos.PagerSelectRunnable;
import app.album.photos.PhotoActionDialog;
import app.album.photos.PhotoActionPopup;
import app.album.photos.PhotoClickListener;
import app.album.photos.PhotoMenuClickAdapter;
import app.album.photos.PhotoUploadManager;
import app.album.photos.ShowBigPhotoListener;
import app.album.photos.UploadPhotoObserver;
import app.album.photos.UserPhotosApiObserver;
import app.album.photos.UserPhotosPermissionCallback;
import app.album.photos.UserPhotosPresenter;
import app.album.photos.UserPhotosViewContract;
import app.album.photos.VipPurchaseClickListener;
import app.config.AppConstants;
import app.event.Payload;
import app.event.TaggedValue;
import app.ui.widget.MessageDialog;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.NumberUtils;
import app.dating.chat.VipPrivileges;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import androidx.viewpager.widget.PagerAdapter;

public class UserPhotosActivity extends BaseMvpActivity<UserPhotosPresenter> implements UserPhotosViewContract {

    public View moreButton;
    public View loadingView2;
    public UltraViewPager viewPager;
    /**
     * Same list object the current PhotoPagerAdapter reads from; onEventBus and deletePhoto2
     * change it in place and then install a fresh adapter.
     */
    public ArrayList<PhotoBean> photos;
    /**
     * Equal to AppConstants.userId for the logged-in user's own album, which switches on the menu
     * button and the per-photo status overlays.
     */
    public long userId;
    public String userName;
    public String headPicUrl;
    /**
     * When true, other users' pages load the masked image and the chat button and bottom-left view
     * are shown; a VIP tapping chat clears it so the pages reload the original image.
     */
    public boolean viewable;
    public View bottomLeftView;
    public View chatButton;
    /**
     * Created on first need by showVipDialog and reused afterwards.
     */
    public MessageDialog vipDialog;
    /**
     * Created on first need by showAlbumDialog and reused afterwards.
     */
    public PhotoActionDialog albumDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_browser;
    }

    @Override
    public void findViews() {
        Window window = getWindow();
        // 内容延伸到导航栏下方，导航栏颜色设为透明
        View decorView = window.getDecorView();
        // The existing flags are read and OR-ed so the new layout flag adds to them rather than
        // replacing them.
        int options = decorView.getSystemUiVisibility();
        options = options | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(options);
        window.setNavigationBarColor(Color.TRANSPARENT);
        moreButton = findViewById(R.id.more_button);
        loadingView2 = findViewById(R.id.loading_view2);
        bottomLeftView = findViewById(R.id.ll_bottom_left);
        viewPager = findViewById(R.id.view_page);
        // Status bar height is added to the indicator's and the chat button's bottom margins so
        // both sit higher by that amount.
        int statusHeight = DensityUtils.getStatusBarHeight(this);
        // 指示器的样式及位置（底部margin）
        viewPager.initIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.WHITE)
                .setNormalColor(0x80FFFFFF)
                .setRadius(DensityUtils.dpToPx(this, 3))
                .setIndicatorPadding(DensityUtils.dpToPx(this, 7))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0, 0, 0, DensityUtils.dpToPx(this, 10) + statusHeight)
                .build();

        viewPager.setOffscreenPageLimit(2);

        chatButton = findViewById(R.id.chat_button);
        // 修改聊天按钮的位置
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) chatButton.getLayoutParams();
        // The margin is changed on the existing LayoutParams object in place and is never set back
        // with setLayoutParams.
        lp.bottomMargin = statusHeight + DensityUtils.dpToPx(this, 94.5f);
    }

    @Override
    public void initListeners() {
        moreButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Read as a boxed Long so a missing extra gives null, which falls back to the logged-in
        // user's id.
        Long aLong = (Long) intent.getSerializableExtra("UserId");
        userId = aLong == null ? AppConstants.userId : aLong;
        userName = intent.getStringExtra("UserName");
        headPicUrl = intent.getStringExtra("HeadPicUrl");
        photos = (ArrayList<PhotoBean>) intent.getSerializableExtra("Photos");
        Integer inviteStatus = (Integer) intent.getSerializableExtra("InviteStatus");
        // A missing or empty list closes the screen, and the return stops setupPager from indexing
        // a null or empty list.
        if (photos == null || photos.size() == 0) {
            finish();
            return;
        }
        // 展示相册菜单按钮
        if (userId == AppConstants.userId) {
            moreButton.setVisibility(View.VISIBLE);
            bottomLeftView.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            // && binds tighter than ||, so a null status is viewable and otherwise it must be at
            // least 0 and not 2: -1 gives false, 2 gives false, 0, 1 and 3 give true.
            viewable = inviteStatus == null || inviteStatus >= 0 && inviteStatus != 2;
            chatButton.setVisibility(viewable ? View.VISIBLE : View.GONE);
            bottomLeftView.setVisibility(viewable ? View.VISIBLE : View.GONE);
        }
        // 展示照片
        setupPager(intent.getIntExtra("CurrentItem", 0));
    }

    @Override
    public UserPhotosPresenter createPresenter() {
        return new UserPhotosPresenter(this);
    }

    public final void showAlbumDialog() {
        if (albumDialog == null) {
            // Built only once; later calls show the same dialog and permission callback again.
            albumDialog = new PhotoActionDialog(this, new UserPhotosPermissionCallback(this), "我的相册");
        }
        albumDialog.show();
    }

    public final void showVipDialog() {
        if (vipDialog == null) {
            // The message and both buttons are set only on first creation, and each button hands
            // control to a listener that holds this activity.
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setMessage("开通VIP可直接查看该照片，非VIP需聊天互动后，私信中邀请对方互摘面具");
            dialog.setPositiveButton("立即聊天", new ShowBigPhotoListener(this));
            dialog.setNegativeButton("开通VIP", new VipPurchaseClickListener(this));
            vipDialog = dialog;
        }
        vipDialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == moreButton) {
            // The popup's x offset is the button width minus 86dp; if the button is 300 px wide
            // and 86dp converts to 258 px, the popup shifts 42 px right.
            int margin = view.getWidth() - DensityUtils.dpToPx(activity, 86);
            new PhotoActionPopup(activity, new PhotoMenuClickAdapter(this)).showAsDropDown(view, margin, 0);
        } else if (view == chatButton) {
            // Non-VIP users only see the VIP dialog and nothing else changes.
            if (!VipPrivileges.isVip()) {
                showVipDialog();
            } else {
                chatButton.setVisibility(View.GONE);
                bottomLeftView.setVisibility(View.GONE);
                viewable = false;
                // Rebuilding at the current position makes every page load again under the cleared
                // viewable flag, so the original images replace the masked ones.
                setupPager(viewPager.getCurrentItem());
                EventBus.getDefault().post(new TaggedValue(9, userId));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate, so the subscriber exists even when initData
        // finishes the activity early.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a dying activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload pay) {
        // Only code 9 with a non-null PhotoBean and subCode 1 is handled; every other payload is
        // ignored.
        if (9 != pay.code) {
            return;
        }
        PhotoBean bean = (PhotoBean) pay.data;
        if (bean == null) {
            return;
        }
        if (pay.subCode != 1) {
            return;
        }
        int index = -1;
        // A positive local id is checked before a positive server id, and the first match stops
        // the search.
        for (int i = 0; i < photos.size(); i++) {
            PhotoBean photoBean = photos.get(i);
            if (bean.localId > 0 && bean.localId == photoBean.localId) {
                index = i;
                break;
            } else if (NumberUtils.unboxLong(bean.id, 0L) > 0 && bean.id.equals(photoBean.id)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            photos.remove(index);
        }
        // The bean is always put at the front, so a match is moved there and a new photo is added
        // to it. For example, with [A(id 5), B(localId 7)] and an incoming bean with localId 7, B
        // is removed and the list becomes [bean, A]; with no match the list grows by one.
        photos.add(0, bean);
        setupPager(0);
    }

    public final void refreshAfterDelete(PhotoBean bean) {
        // Only asks for confirmation here: the delete button hands the bean to PhotoClickListener,
        // and the other button has no listener.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.delete_message);
        dialog.setPositiveListener((View.OnClickListener) null);
        dialog.setNegativeButton(R.string.delete, new PhotoClickListener(this, bean));
        dialog.show();
    }

    public void updateAvatar(PhotoBean bean) {
        // The loading overlay is shown before the request starts; clearing it is left to
        // UploadPhotoObserver, which gets the endpoint path and the bean.
        loadingView2.setVisibility(View.VISIBLE);
        UpdatePhotoToAvatarReq req = new UpdatePhotoToAvatarReq();
        req.id = bean.id;
        String absoluteUrl = "user/meeu/app/userPhoto/updatePhotoToAvatar";
        // The request is subscribed on the IO scheduler; no observeOn is set here.
        RetrofitManager.getInstance().api().updatePhotoToAvatar(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new UploadPhotoObserver(this, absoluteUrl, bean));
    }

    public void setupPager(int currentItem) {
        Logger.log("UserPhotosActivity currentItem=" + currentItem);
        // A new adapter is installed on every call and takes the current list, so pages always
        // reflect list changes.
        viewPager.setAdapter(new PhotoPagerAdapter(photos));
        // With a single photo, looping is turned off and the indicator is hidden by making both
        // dot colors transparent; otherwise the normal white dot colors are restored.
        if (photos.size() == 1) {
            viewPager.setInfiniteLoop(false);
            viewPager.getIndicator().setFocusColor(Color.TRANSPARENT).setNormalColor(Color.TRANSPARENT).build();
        } else {
            viewPager.setInfiniteLoop(true);
            viewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(0x80FFFFFF).build();
        }
        // Selecting currentItem is done by PagerSelectRunnable 50 ms later rather than directly
        // after setAdapter.
        postDelayed2(new PagerSelectRunnable(this, currentItem), 50L);
    }

    public static void start(Activity activity, Long userId, String userName, String headPicUrl, ArrayList<PhotoBean> photos, int currentItem, Integer inviteStatus) {
        Intent intent = new Intent(activity, UserPhotosActivity.class);
        // userId and inviteStatus go in as boxed values, so passing null comes back as null in
        // initData and triggers its fallbacks.
        intent.putExtra("UserId", userId);
        intent.putExtra("UserName", userName);
        intent.putExtra("HeadPicUrl", headPicUrl);
        intent.putExtra("Photos", photos);
        intent.putExtra("CurrentItem", currentItem);
        intent.putExtra("InviteStatus", inviteStatus);
        activity.startActivity(intent);
    }

    public static void startWithPhotos(Activity activity, ArrayList<PhotoBean> photos, int currentItem) {
        Intent intent = new Intent(activity, UserPhotosActivity.class);
        // Always opens the logged-in user's own album, with no name, avatar or invite status.
        intent.putExtra("UserId", AppConstants.userId);
        intent.putExtra("Photos", photos);
        intent.putExtra("CurrentItem", currentItem);
        activity.startActivity(intent);
    }

    public final void sharePhotoAt() {
        // The photo to open is taken from the list at the pager's current position.
        PhotoBean photoBean = photos.get(viewPager.getCurrentItem());
        AlbumNavigator.openBrowser(activity, 2, photoBean.id, photoBean.localId);
    }

    public void deletePhoto2(PhotoBean photo) {
        // The photo is marked invalid before it is removed by indexOf, so removal depends on
        // PhotoBean equality finding it in the list.
        photo.isValid = false;
        int index = photos.indexOf(photo);
        photos.remove(index);
        // 动态调整分页指示器的显隐
        viewPager.setAdapter(new PhotoPagerAdapter(photos));
        if (photos.size() == 1) {
            viewPager.setInfiniteLoop(false);
            viewPager.getIndicator().setFocusColor(Color.TRANSPARENT).setNormalColor(Color.TRANSPARENT).build();
        } else {
            viewPager.setInfiniteLoop(true);
            viewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(0x80FFFFFF).build();
        }
        // 修改当前位置
        int item = index < photos.size() ? index : 0;
        viewPager.setCurrentItem(item);

        // 删除照片
        if (photo.id != null) {
            DeletePhotoReq req = new DeletePhotoReq();
            req.id = photo.id;
            String absoluteUrl = "user/meeu/app/userPhoto/deletePhoto";
            RetrofitManager.getInstance().api().deletePhoto(req)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new UserPhotosApiObserver(this, absoluteUrl));
            PhotoUploadManager.postStatusEvent(photo, 2);
        } else if (photo.localId != 0) {
            PhotoUploadManager.removePhoto(photo);
        }
        // The screen closes once the last photo is gone, after the adapter was already set to the
        // empty list.
        if (photos.size() == 0) {
            finish();
        }
    }

    /**
     * Inflates one page per photo and, for the own album, binds either the upload overlay or the
     * avatar-status controls; it reads the outer userId and viewable at the moment each page is
     * created.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        // The screen that owns this adapter; page listeners close or update it through this field
        public final UserPhotosActivity activity = UserPhotosActivity.this;
        /**
         * Status bar height is measured once per adapter and used to raise each page's action
         * button.
         */
        public int topMargin = DensityUtils.getStatusBarHeight(activity);
        public ArrayList<PhotoBean> photos;

        public PhotoPagerAdapter(ArrayList<PhotoBean> data) {
            photos = data;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added by hand; the page view itself is returned
            // as the key, which isViewFromObject compares by identity and destroyItem removes.
            View convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_user_photo, container, false);
            container.addView(convertView);
            PhotoBean photo = photos.get(position);
            ScaleImageView imageView = convertView.findViewById(R.id.siv_photo);
            imageView.setOnClickListener(new CloseButtonListener(this));
            if (userId == AppConstants.userId) { // 登陆用户相册
                // A non-null local URL is used first, so a photo still being uploaded shows its
                // local file instead of the remote masked image.
                getImageLoader().load(photo.originalMaskImageLocalUrl == null ? photo.originalMaskImageUrl : photo.originalMaskImageLocalUrl)
                        .placeholder(R.drawable.default_photo)
                        .error(R.drawable.default_photo)
                        .into(imageView);
                bindItem(convertView, photo);
            } else { // 其它人相册
                // For other users, viewable picks the masked image and otherwise the original one.
                getImageLoader().load(viewable ? photo.originalMaskImageUrl : photo.originalImageUrl)
                        .placeholder(R.drawable.default_photo)
                        .error(R.drawable.default_photo)
                        .into(imageView);
            }
            return convertView;
        }

        public final void bindItem(View convertView, PhotoBean photo) {
            // Any non-zero upload status shows the upload overlay instead of the status controls:
            // 1 shows the loading message, and every other value shows the error view with a retry
            // button.
            if (photo.uploadStatus != 0) {
                CommonLoadingView loadingView1 = convertView.findViewById(R.id.loading_view1);
                loadingView1.setBackgroundColor(0xB3FFFFFF);
                View errorView1 = convertView.findViewById(R.id.error_view1);
                View refreshButton = convertView.findViewById(R.id.refresh_button);
                if (photo.uploadStatus == 1) {
                    loadingView1.setMsg(R.string.create_photo_ing);
                    loadingView1.setVisibility(View.VISIBLE);
                } else {
                    errorView1.setVisibility(View.VISIBLE);
                    refreshButton.setOnClickListener(new RetryUploadListener(photo));
                }
                errorView1.setOnClickListener(new DismissButtonListener(this));
            } else {
                TextView actionButton = convertView.findViewById(R.id.action_button);
                // 修改按钮的位置
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) actionButton.getLayoutParams();
                // The bottom margin is 27dp plus the status bar height, set on the existing
                // LayoutParams object.
                lp.bottomMargin = DensityUtils.dpToPx(activity, 27) + topMargin;
                View processView = convertView.findViewById(R.id.process_view);
                View errorView = convertView.findViewById(R.id.error_view);
                actionButton.setOnClickListener(new ApplyPhotoClickListener(this, actionButton, photo));
                // 0审核中 ； 1可以设置 ； 2审批失败 ； 3已设置 ; -1尚未设置
                int photoStatus = NumberUtils.unboxInt(photo.status, -1);
                if (photoStatus == -1) {
                    actionButton.setVisibility(View.GONE);
                    processView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (photoStatus == 1) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.apply_for_head_pic);
                    actionButton.setEnabled(true);
                    processView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                } else if (photoStatus == 0) {
                    actionButton.setVisibility(View.GONE);
                    processView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                } else if (photoStatus == 2) {
                    actionButton.setVisibility(View.GONE);
                    processView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } else if (photoStatus == 3) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.cur_head_pic);
                    actionButton.setEnabled(false);
                    processView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Bound to one photo so that the retry button restarts that photo's upload.
         */
        private class RetryUploadListener implements View.OnClickListener {

            public PhotoBean bean;

            public RetryUploadListener(PhotoBean photo) {
                bean = photo;
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only starts the upload again; the page is not rebuilt here.
                PhotoUploadManager.startUpload(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        }
    }
}
