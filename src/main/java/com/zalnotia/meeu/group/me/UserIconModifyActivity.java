/*
 * Lets the user build a new avatar from a background layer (type 0, pager page 0) and an overlay
 * layer (type 1, page 1), previews them stacked in a square over the current avatar, and uploads
 * the merged image. The two HeadIconBgFragment pages report picks and restores through the
 * HeadIconBgListener callbacks. Those callbacks set mainBg and overlayBg, fill the other layer
 * with a first item when it is empty, and recompute changed against the URLs set by the restore
 * callbacks. On confirm, a changed choice is drawn into one bitmap, saved under a name carrying
 * both ids, and sent into an RxJava request chain. An EventBus payload, received between onCreate
 * and onDestroy, reloads the stored avatar and can reset both layers.
 */
package com.zalnotia.meeu.group.me;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.album.MyAlbumActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathReq;
import com.zalnotia.meeu.network.bean.user.AddUserHeadPicReq;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgReq;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;
import app.event.Payload;
import app.profile.edit.FileUploadMapper;
import app.profile.edit.HeadIconBgFragment;
import app.profile.edit.OssPathToStsMapper;
import app.profile.edit.HeadIconSaveObserver;
import app.profile.edit.TitlePagerAdapter;
import app.profile.edit.AvatarTarget;
import app.profile.edit.BackgroundTarget;
import app.profile.edit.AvatarPreviewTarget;
import app.profile.edit.HeadIconAvatarCallback;
import app.profile.edit.BackgroundPreviewTarget;
import app.profile.edit.HeadIconBackgroundCallback;
import app.profile.edit.UserIconUploadObserver;
import app.analytics.AnalyticsTracker;
import app.oss.OssConfig;
import app.util.DensityUtils;
import app.util.ImageUtils;
import app.util.PrefUtils;
import app.util.HeadIconManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

public class UserIconModifyActivity  extends BaseActivity implements HeadIconBgFragment.HeadIconBgListener {

    public TextView confirmView;
    public FrameLayout headContainer;
    public ImageView overlayIconView;
    public ImageView mainIconView;
    public ImageView currentHeadView;
    /**
     * Screen width in pixels, used both as the height of every preview view and as the Glide
     * override size, so all layers load as squares of equal size.
     */
    public int iconSize;
    public ViewPager viewPager;
    public IconPagerAdapter pagerAdapter;
    public Context context;
    /**
     * Currently selected layers, null until a pick or a restore; mergeAndUpload writes their ids
     * into the saved file name.
     */
    public QueryHeadIconBgRes.HeadIconBg mainBg;
    public QueryHeadIconBgRes.HeadIconBg overlayBg;
    /**
     * Starting URL of the background layer, set only by onZeroTypeHeadIconRestored; while it is
     * still empty, any picked background counts as a change.
     */
    public String mainBgUrl = "";
    public String overlayBgUrl = "";
    public Bitmap baseBitmap;
    public Bitmap overlayBitmap;
    public View albumButton;
    /**
     * True when a picked layer differs from its starting URL; the finish button uses it to decide
     * between uploading and just closing.
     */
    public boolean changed = false;

    /**
     * A layer counts as unchanged if nothing is selected for it or if its URL equals the restored
     * one. Example: background A and overlay B are restored; picking overlay C fails the second
     * test, so changed becomes true and the old avatar view is hidden so the new layers show. When
     * the flag goes back to false, that view stays hidden.
     */
    public final void updateChangedFlag() {
        if ((mainBg == null || mainBgUrl.equals(mainBg.url)) && (overlayBg == null || overlayBgUrl.equals(overlayBg.url))) {
            changed = false;
        } else {
            changed = true;
            currentHeadView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after viewPager is set, since ViewPagerHelper.bind ties the indicator's scrolling
     * and selection to that pager.
     */
    public final void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TitlePagerAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void initViews() {
        // The window is laid out under a transparent status bar (see onCreate), so the title bar
        // is pushed down by the bar's height.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.cl_title).getLayoutParams();
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.tv_layout_edit_finish);
        confirmView.setOnClickListener(this);
        headContainer = findViewById(R.id.fl_layout_edit);
        // The preview area is a square as wide as the screen; the container and its three stacked
        // images all take that height.
        iconSize = DensityUtils.getScreenWidth(this);
        headContainer.getLayoutParams().height = iconSize;
        overlayIconView = findViewById(R.id.iv_hat);
        overlayIconView.getLayoutParams().height = iconSize;
        mainIconView = findViewById(R.id.iv_head);
        mainIconView.getLayoutParams().height = iconSize;
        currentHeadView = findViewById(R.id.iv_layout_edit_avatar);
        currentHeadView.getLayoutParams().height = iconSize;
        // Shows the avatar stored under HeadPicUrl until a layer changes; the default head is
        // shown while loading and on error.
        Glide.with(this).load(PrefUtils.getString(this, "HeadPicUrl"))
                .placeholder(R.drawable.my_ic_default_man_head_icon)
                .error(R.drawable.my_ic_default_man_head_icon)
                .into(currentHeadView);

        viewPager = findViewById(R.id.vp_layout_edit);
        pagerAdapter = new IconPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        initIndicator();
        albumButton = findViewById(R.id.iv_album);
        albumButton.setOnClickListener(this);
    }

    /**
     * Precondition: both layer bitmaps exist; otherwise a toast is shown and nothing is uploaded.
     * The output takes the base's size and config, so any part of the overlay outside the base is
     * cut off.
     */
    public final void mergeAndUpload() {
        if (baseBitmap == null || overlayBitmap == null) {
            showToast("图片合并失败");
            return;
        }
        showLoadingView(0, null, true);
        int width1 = baseBitmap.getWidth();
        int height1 = baseBitmap.getHeight();
        int left = 0;
        int top = 0;
        int width2 = overlayBitmap.getWidth();
        int height2 = overlayBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width1, height1, baseBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Matrix m = new Matrix();
        canvas.drawBitmap(baseBitmap, m, null);

        // The overlay is centred on the base. For a 1080x1080 base and a 720x720 overlay, left and
        // top are both 180. A larger overlay gets negative offsets, so it stays centred.
        left = (width1 - width2) / 2;
        top = (height1 - height2) / 2;
        canvas.drawBitmap(overlayBitmap, left, top, null);
        canvas.save();
        canvas.restore();
        // The ids in the file name are read back in onEventBus
        String fileName = UUID.randomUUID().toString().replaceAll("-", "")  + System.currentTimeMillis() + "__" + mainBg.id + "__" +overlayBg.id+"__.jpg";
        // The saved path goes straight to uploadLocalFile; this method does not hide the loading
        // view it showed.
        String filePath = ImageUtils.saveBitmap(bitmap, fileName);
        uploadLocalFile(filePath);
    }

    /**
     * Requests an OSS path from the server on an io thread, passes the response through two
     * flatMap steps given the bean with the local path and this activity, and delivers the final
     * result to UserIconUploadObserver on the main thread.
     */
    public final void uploadLocalFile(String filePath) {
        FileUploadBean uploadBean = new FileUploadBean();
        uploadBean.localFilePath = filePath;
        GetOssPathReq req = new GetOssPathReq();

        req.type = 1;
        RetrofitManager.getInstance().api().getOssPath(req)
                .subscribeOn(Schedulers.io())
                .flatMap(new OssPathToStsMapper(this, uploadBean))
                .flatMap(new FileUploadMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserIconUploadObserver(this));
    }

    /**
     * Sends url to the server as the user's head picture; HeadIconSaveObserver gets this activity,
     * the endpoint path and the url, and handles the reply on the main thread.
     */
    public final void saveHeadPic(String url) {
        AddUserHeadPicReq req = new AddUserHeadPicReq();
        req.headPicUrl = url;
        RetrofitManager.getInstance().api().addUserHeadPic(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HeadIconSaveObserver(this, this, "user/meeu/app/user/addUserHeadPic", url));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_album:
                startActivity(new Intent(this.activity, MyAlbumActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            // Only a changed choice is merged and uploaded; otherwise the screen closes at once.
            // Either way the tracker records which branch was taken.
            case R.id.tv_layout_edit_finish:
                if (changed) {
                    AnalyticsTracker.trackPerfectAvatar(true);
                    mergeAndUpload();
                } else {
                    AnalyticsTracker.trackPerfectAvatar(false);
                    finish();
                }
                break;
        }
        // Runs after every branch, including the ones that finish the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.my_activity_user_icon_modify);
        Window window = getWindow();
        // Adds layout-fullscreen to the existing flags so content draws behind the status bar, now
        // transparent; initViews offsets the title bar to make room for it.
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        initViews();
        // Registered after initViews so a payload never arrives before currentHeadView and
        // pagerAdapter exist; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload payload) {
        // Reloads the saved avatar and reads the layer ids back from its URL, which mergeAndUpload
        // built as uuid, millis, "__", main id, "__", overlay id and "__.jpg". For a URL ending in
        // "abc__12__34__.jpg", split gives [..., "12", "34", ".jpg"], so the ids are 12 and 34.
        if (9 == payload.code && payload.subCode == 3) {
            String url = PrefUtils.getString(this, "HeadPicUrl");
            Glide.with(this).load(url)
                    .error(R.drawable.my_ic_default_man_head_icon)
                    .into(currentHeadView);
            int mainBgId = -1;
            int overlayId = -1;
            try {
                // Any failure here is caught: a null url, too few parts, or text that is not a
                // number. If the first parse fails, the second is never reached, so both ids stay
                // -1.
                String[] ids = url.split("__");
                mainBgId = Integer.parseInt(ids[1]);
                overlayId = Integer.parseInt(ids[2]);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Both ids are -1 only when the first id could not be read. Then both layers are
            // dropped, the previews show the error icon, the flag is cleared, and both pages lose
            // their selection.
            if (mainBgId == -1 && overlayId == -1) {
                mainBg = null;
                overlayBg = null;
                mainIconView.setImageResource(R.drawable.ic_error_icon);
                overlayIconView.setImageResource(R.drawable.ic_error_icon);
                changed = false;
                pagerAdapter.clearSelections();
            }
        }
    }

    /**
     * Uploads the local file with the STS credentials carried in the bean and returns its URL:
     * OssConfig.endpoint plus the object key, which is ossPath followed by the file name.
     * putObject is the SDK's blocking call, so this must not run on the main thread. A client or
     * service failure is logged and returns an empty string, so an empty result means the upload
     * failed.
     */
    public String uploadToOss(FileUploadBean uploadBean) {
        File file = new File(uploadBean.localFilePath);
        String objectKey = uploadBean.ossPath + file.getName();
        PutObjectRequest putObjectRequest = new PutObjectRequest(OssConfig.bucketName, objectKey, uploadBean.localFilePath);
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadBean.accessKeyId, uploadBean.secretAccessKey, uploadBean.securityToken);
        OSS oss = new OSSClient(getApplicationContext(), OssConfig.ossEndpoint, credentialProvider);
        try {
            oss.putObject(putObjectRequest);
            return OssConfig.endpoint + putObjectRequest.getObjectKey();
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Pager title that, on selection, runs its parent's colour change and then animates from 1.2
     * times back to normal size on both axes.
     */
    public class PagerTitleView extends ColorTransitionPagerTitleView {
        public PagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "ScaleX", 1.2f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", 1.2f, 1.0f);
            scaleX.start();
            scaleY.start();
        }
    }

    public class IconPagerAdapter extends FragmentPagerAdapter {
        public HeadIconBgFragment fragmentA;
        public HeadIconBgFragment fragmentB;
        /**
         * Fixes the pager at two pages: index 0 is the background list and index 1 the headdress
         * list. getCount follows this array's length.
         */
        public String titles[] = new String[]{getString(R.string.my_title_background), getString(R.string.my_title_headerdress)};

        public IconPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
         * that position. After a restore, existing fragments may be reused and these fields may
         * stay null, so the methods below check for that.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                fragmentA = HeadIconBgFragment.newInstance(0);
                return fragmentA;
            } else {
                fragmentB = HeadIconBgFragment.newInstance(1);
                return fragmentB;
            }
        }

        /**
         * Clears the selection on each page that has been created here; a page whose field is
         * still null is skipped.
         */
        public void clearSelections() {
            if (fragmentA != null) {
                fragmentA.clearSelection();
            }
            if (fragmentB != null) {
                fragmentB.clearSelection();
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * pagerIndex 0 targets the background page and 1 the headdress page; other values, and
         * pages whose field is null, are ignored.
         */
        public void updateFragmentItem(int pagerIndex, int itemIndex) {
            if (pagerIndex == 0) {
                if (fragmentA != null) {
                    fragmentA.applySelectedPosition(itemIndex);
                }
            } else if (pagerIndex == 1) {
                if (fragmentB != null) {
                    fragmentB.applySelectedPosition(itemIndex);
                }
            }
        }
    }

    /**
     * Sets the background's starting URL and current selection without recomputing changed, so a
     * restore alone does not enable uploading.
     */
    @Override
    public void onZeroTypeHeadIconRestored(QueryHeadIconBgRes.HeadIconBg headIconBg) {
        mainBgUrl = headIconBg.url;
        mainBg = headIconBg;
        Glide.with(context).asBitmap()
                .load(mainBgUrl)
                .dontAnimate()
                .override(iconSize, iconSize)
                .into(new AvatarTarget(this, mainIconView));
    }

    /**
     * Takes a new overlay, recomputes changed and previews it. If no background is chosen yet, the
     * first item of getHeadIcons() is picked through onZeroTypeItemSelected and page 0 marks item
     * 0. With nothing cached, page 1 of type 0 is requested and HeadIconBackgroundCallback
     * receives it. The flag computed here while mainBg is still null is recomputed once the
     * background is set.
     */
    @Override
    public void onOneTypeItemSelected(QueryHeadIconBgRes.HeadIconBg headIconBg) {
        overlayBg = headIconBg;
        updateChangedFlag();
        Glide.with(context).asBitmap()
                .load(headIconBg.url)
                .dontAnimate()
                .override(iconSize, iconSize)
                .into(new BackgroundPreviewTarget(this, overlayIconView));
        if (mainBg == null) {
            List<QueryHeadIconBgRes.HeadIconBg> backgrounds = HeadIconManager.getInstance().getHeadIcons();
            if (backgrounds != null && !backgrounds.isEmpty()) {
                onZeroTypeItemSelected(backgrounds.get(0));
                pagerAdapter.updateFragmentItem(0, 0);
            } else {
                QueryHeadIconBgReq req = new QueryHeadIconBgReq();
                req.page = 1;
                req.type = 0;
                HeadIconManager.getInstance().queryHeadIcons(
                        req, new HeadIconBackgroundCallback(this));
            }
        }
    }

    /**
     * Does the same steps as onOneTypeItemSelected for the background layer. The fallback overlay
     * comes from getBackgrounds(), and the request asks for type 1.
     */
    @Override
    public void onZeroTypeItemSelected(QueryHeadIconBgRes.HeadIconBg headIconBg) {
        mainBg = headIconBg;
        updateChangedFlag();
        Glide.with(context).asBitmap()
                .load(headIconBg.url)
                .dontAnimate()
                .override(iconSize, iconSize)
                .into(new AvatarPreviewTarget(this, mainIconView));
        // This mirrors onOneTypeItemSelected with the roles swapped. The calls stop after one round
        // because each fills the other layer before calling it, so the other's null check then
        // fails.
        if (overlayBg == null) {
            List<QueryHeadIconBgRes.HeadIconBg> headIcons = HeadIconManager.getInstance().getBackgrounds();
            if (headIcons != null && !headIcons.isEmpty()) {
                onOneTypeItemSelected(headIcons.get(0));
                pagerAdapter.updateFragmentItem(1, 0);
            } else {
                QueryHeadIconBgReq req = new QueryHeadIconBgReq();
                req.page = 1;
                req.type = 1;
                HeadIconManager.getInstance().queryHeadIcons(
                        req, new HeadIconAvatarCallback(this));
            }
        }
    }

    @Override
    public void onOneTypeHeadIconRestored(QueryHeadIconBgRes.HeadIconBg headIconBg) {
        // This sets the overlay's starting URL. Picking through onOneTypeItemSelected later is
        // compared against it.
        overlayBgUrl = headIconBg.url;
        overlayBg = headIconBg;
        // Like onZeroTypeHeadIconRestored, this does not recompute changed; the placeholder shows
        // while the overlay image loads.
        Glide.with(context).asBitmap()
                .load(overlayBgUrl)
                .placeholder(R.drawable.ic_head_icon_placeholder)
                .dontAnimate()
                .override(iconSize, iconSize)
                .into(new BackgroundTarget(this, overlayIconView));
    }

    /**
     * Entry point for other screens; the caller receives this activity's result under requestCode.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity,UserIconModifyActivity.class), requestCode);
    }
}
