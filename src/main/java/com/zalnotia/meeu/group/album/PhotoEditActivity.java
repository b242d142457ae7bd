/*
 * Lets the user place a square crop over a local image before saving it through PhotoEditTask. The
 * image is sized so its short side fills a square that is one screen width across. A non-square
 * image can then be dragged along its long axis within that square. The crop frame is a view whose
 * four FrameLayout margins set its position and size (size = screenWidth - left - right). It can
 * be moved with one finger, resized with a two-finger pinch, or resized by dragging on the mask.
 * The touch handlers share lastX, lastY, touchMode and lastSpan across events, so each move is
 * measured from the previous event.
 */
package com.zalnotia.meeu.group.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.ExperimentGroups;
import app.album.photos.PhotoEditImageListener;
import app.album.photos.PhotoEditTask;
import app.album.photos.PhotoUploadPresenter;
import app.album.photos.PhotoUploadView;
import app.util.DensityUtils;
import app.util.ImageUtils;
import app.util.Logger;
import app.util.PrefUtils;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

public class PhotoEditActivity extends BaseMvpActivity<PhotoUploadPresenter> implements PhotoUploadView, View.OnTouchListener {

    public View backButton;
    public View confirmButton;
    public View topBar;
    public ImageView imageView;  // 展示相片
    public View maskView;
    public ImageView iconView;  // 中心图标
    public View cropFrame;  // 剪切框

    /**
     * Last raw screen position, shared by all three touch targets and reset on each ACTION_DOWN.
     */
    public int lastX;
    public int lastY;

    public int minCropSize;
    public int screenWidth;

    public Bitmap sourceBitmap;
    public Bitmap placeholderBitmap;
    public Long photoId;
    public long localPhotoId;
    public AlbumImageBean imageBean;

    /**
     * Set to -edgeMargin, so the crop frame may reach up to 20 dp past each edge of the square
     * area.
     */
    public int minMargin;  // 最小边距
    public int edgeMargin;

    /**
     * 0 means idle, 1 means a one-finger drag of the crop frame, and 2 means a two-finger pinch.
     */
    public int touchMode = 0;  // 触摸模式
    public float lastSpan;

    public boolean jumpToRpCertification;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cropFrame.setOnTouchListener(this);
        maskView.setOnTouchListener(this);
    }

    @Override
    public void initListeners() {
        // PhotoId is read as a boxed Long and may be null. The keys must match those written in
        // start.
        photoId = (Long) getIntent().getSerializableExtra("PhotoId");
        localPhotoId = getIntent().getLongExtra("LocalPhotoId", 0);
        Logger.log("PhotoEditActivity mPhotoId=" + photoId + ", mLocalPhotoId=" + localPhotoId);
        imageBean = (AlbumImageBean) getIntent().getSerializableExtra("Data");
        jumpToRpCertification = getIntent().getBooleanExtra("JumpRPCertification", false);
        File file = new File(imageBean.getImagePath());
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, which is
        // enough to size the views.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int degree = ImageUtils.readDegree(imageBean.getImagePath());
        // The EXIF rotation is applied by hand: a 90 or 270 degree image stored as 3000x4000 is
        // treated as 4000x3000 wide.
        if (degree == 90 || degree == 270) {
            // 旋转了 90 或 270 度, 宽高互换
            imageBean.setWidth(options.outHeight);
            imageBean.setHeight(options.outWidth);
        } else {
            imageBean.setWidth(options.outWidth);
            imageBean.setHeight(options.outHeight);
        }
        Logger.log("srcImage width=" + imageBean.getWidth() + ", height=" + imageBean.getHeight());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // 短边铺满正方形区域
        if (imageBean.getWidth() > imageBean.getHeight()) {
            // 横屏的图, 按高度缩放
            params.height = screenWidth;
            // For example, a 4000x3000 image on a 1080 px screen gives height 1080, width 1080 *
            // 4000 / 3000 = 1440 and leftMargin -180. This centres the image with 180 px hidden on
            // each side.
            params.width = params.height * imageBean.getWidth() / imageBean.getHeight();
            params.leftMargin = -(params.width - params.height) / 2;
            // A drag listener is attached only to non-square images. A square image already fills
            // the area, so it has nothing to pan.
            imageView.setOnTouchListener(this);
        } else if (imageBean.getWidth() < imageBean.getHeight()) {
            // 竖屏的图, 按宽度缩放
            params.width = screenWidth;
            params.height = params.width * imageBean.getHeight() / imageBean.getWidth();
            params.topMargin = -(params.height - params.width) / 2;
            imageView.setOnTouchListener(this);
        } else {
            // 等比正方形
            params.height = params.width = screenWidth;
        }
        imageView.setLayoutParams(params);
        int newWidth = imageBean.getWidth();
        int newHeight = imageBean.getHeight();
        // 短边超过 2000 时等比缩小
        if (imageBean.getWidth() > imageBean.getHeight()) {
            if (imageBean.getHeight() > 2000) {
                newWidth = 2000 * imageBean.getWidth() / imageBean.getHeight();
                newHeight = 2000;
            }
        } else {
            if (imageBean.getWidth() > 2000) {
                newHeight = 2000 * imageBean.getHeight() / imageBean.getWidth();
                newWidth = 2000;
            }
        }
        Logger.log("newWidth=" + newWidth + ", newHeight=" + newHeight);
        RequestBuilder builder = getImageLoader().asBitmap();
        builder.load(imageBean.getImagePath());
        builder = (RequestBuilder) builder.override(newWidth, newHeight);
        builder.listener(new PhotoEditImageListener(this));
        builder.into(imageView);
        // 检查用户性别决定用男生还是女生的图标
        int imageRes = R.drawable.nk_shape_image_mask_icon_up;
        // Picks the female icon when the stored "Sex" preference, read with a default of -1,
        // equals ExperimentGroups.FEMALE. The same resource is also decoded into
        // placeholderBitmap.
        if (ExperimentGroups.FEMALE.equals(PrefUtils.getInt(this, "Sex", -1))) {
            imageRes = R.drawable.nk_shape_image_mask_female_icon_up;
        }
        iconView.setImageResource(imageRes);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), imageRes);
    }

    @Override
    public void initData() {
        screenWidth = DensityUtils.getScreenWidth(this);
        edgeMargin = DensityUtils.dpToPx(this, 20);
        minMargin = -edgeMargin;
        minCropSize = DensityUtils.dpToPx(this, 90);
        backButton = findViewById(R.id.back_button);
        topBar = findViewById(R.id.top_bar);
        // Makes the top area one screen width tall, giving the square space that the image and
        // crop frame are measured against.
        topBar.getLayoutParams().height = screenWidth;
        confirmButton = findViewById(R.id.confirm_button);
        imageView = findViewById(R.id.image);
        cropFrame = findViewById(R.id.view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        // Starts with a centred 140 dp square. For example, 1080 px with 140 dp = 420 px gives
        // margins of 330 on every side.
        int margin = (screenWidth - DensityUtils.dpToPx(this, 140)) / 2;
        params.setMargins(margin, margin, margin, margin);
        cropFrame.setLayoutParams(params);
        iconView = findViewById(R.id.mask_icon_view);
        maskView = findViewById(R.id.mask_view);
    }

    public final void startSaveTask() {
        PhotoEditTask photoEditTask = new PhotoEditTask(this);
        photoEditTask.execute();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if(v == backButton) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if(v == confirmButton) {
            // The certification screen is opened straight after the task starts, without waiting
            // for it to finish.
            startSaveTask();
            if(jumpToRpCertification) {
                RPCertInputActivity.start(activity, "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Raw screen coordinates are used because the view moves under the finger. View-relative
        // coordinates would shift with every layout change.
        if (v == imageView) {
            if (action == MotionEvent.ACTION_DOWN) {
                // 拖动相片时隐藏遮罩
                iconView.setBackgroundResource(R.drawable.nk_icon_image_placeholder);
                maskView.setVisibility(View.GONE);
            }
            // 处理相片的手势移动
            if (imageBean.getWidth() > imageBean.getHeight()) {
                // 横屏的图, 横向拖动
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = (int) event.getRawX();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    int offsetX = (int) event.getRawX() - lastX;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    int newLeft = params.leftMargin + offsetX;
                    // Keeps leftMargin within [screenWidth - width, 0], so no gap opens at either
                    // side. For a 1440 px wide image on 1080 px, the range is [-360, 0].
                    if (newLeft > 0) newLeft = 0;  // 最大leftMargin为0
                    else if (newLeft < screenWidth - params.width) newLeft = screenWidth - params.width;  // 最小leftMargin
                    params.leftMargin = newLeft;  // 调整左边距
                    imageView.setLayoutParams(params);
                    lastX = (int) event.getRawX();
                }
            } else if (imageBean.getWidth() < imageBean.getHeight()) {
                // 竖屏的图, 纵向拖动
                if (action == MotionEvent.ACTION_DOWN) {
                    lastY = (int) event.getRawY();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    int offsetY = (int) event.getRawY() - lastY;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    int newTop = params.topMargin + offsetY;
                    if (newTop > 0) newTop = 0;  // 最大topMargin为0
                    else if (newTop < screenWidth - params.height) newTop = screenWidth - params.height;  // 最小topMargin
                    params.topMargin = newTop;  // 调整顶部边距
                    imageView.setLayoutParams(params);
                    lastY = (int) event.getRawY();
                }
            }
            return true;
        } else if (v == cropFrame) {
            // 剪切框移动与缩放
            action = event.getAction();
            // Masking the action is needed to see the pointer down and pointer up events of a
            // second finger.
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {  // 单指按下
                iconView.setBackgroundResource(R.drawable.nk_shape_circle_gray_icon);
                maskView.setVisibility(View.VISIBLE);
                touchMode = 1;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                if (touchMode == 1) {  // 单指移动事件处理
                    moveCropFrame((int) event.getRawX() - lastX, (int) event.getRawY() - lastY);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                } else if (touchMode == 2) {  // 两指移动事件处理
                    float currentSpan = getTouchSpan(event);
                    // Grows or shrinks the frame by the change in finger distance since the last
                    // move, truncated to whole pixels.
                    scaleCropFrame((int) (currentSpan - lastSpan));
                    lastSpan = currentSpan;
                }
            } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {  // 多指按下
                touchMode = 2;
                lastSpan = getTouchSpan(event);
            } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {  // 最后一指抬起
                touchMode = 0;
            } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {  // 非最后一指抬起
                // Lifting either finger of a pinch ends all handling until the next ACTION_DOWN,
                // so the frame does not jump to the remaining finger.
                touchMode = 0;
            }
            // Returning true consumes the gesture, so this view keeps receiving the move and up
            // events that follow.
            return true;
        } else if (v == maskView) {
            // 剪切框缩放
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                int offsetX = (int) event.getRawX() - lastX;
                int offsetY = (int) event.getRawY() - lastY;
                // Uses whichever axis moved more, with its sign. For example, dx = 12 and dy = -5
                // gives 12, which grows the frame. Dragging up or left shrinks it.
                int offset = Math.abs(offsetX) > Math.abs(offsetY) ? offsetX : offsetY;
                scaleCropFrame(offset);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            }
            return true;
        }
        return false;
    }

    @Override
    public PhotoUploadPresenter createPresenter() {
        return new PhotoUploadPresenter(this);
    }

    /**
     * Shifts the frame without resizing it by changing opposite margins by the same amount. Each
     * shift is capped so no margin goes below minMargin. For example, with leftMargin 10,
     * minMargin -60 and offsetX -100, the shift becomes 70: left becomes -60 and right grows by
     * 70.
     */
    public final void moveCropFrame(int offsetX, int offsetY) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        if (offsetX < 0) {
            offsetX = Math.abs(offsetX);
            if (params.leftMargin - offsetX < minMargin) offsetX = params.leftMargin - minMargin;
            params.leftMargin -= offsetX;  // 不能超出屏幕
            params.rightMargin += offsetX;
        } else {
            if (params.rightMargin - offsetX < minMargin) offsetX = params.rightMargin - minMargin;
            params.leftMargin += offsetX;
            params.rightMargin -= offsetX;  // 不能超出屏幕
        }
        if (offsetY < 0) {
            offsetY = Math.abs(offsetY);
            if (params.topMargin - offsetY < minMargin) offsetY = params.topMargin - minMargin;
            params.topMargin -= offsetY;  // 不能超出屏幕
            params.bottomMargin += offsetY;
        } else {
            if (params.bottomMargin - offsetY < minMargin) offsetY = params.bottomMargin - minMargin;
            params.topMargin += offsetY;
            params.bottomMargin -= offsetY;  // 不能超出屏幕
        }
        cropFrame.setLayoutParams(params);
    }

    /**
     * A positive offset grows the frame by reducing margins in pairs (bottom with right, left with
     * top) by equal amounts, so it stays square. The side with the smaller margin of right and
     * bottom is checked first. When the next step would pass minMargin, its pair moves only as far
     * as that margin allows.
     */
    public final void scaleCropFrame(int offset) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        if (offset > 0) {
            // 边距变小, 剪切框放大
            if (params.rightMargin < params.bottomMargin) {
                // 以右边为准
                if (params.rightMargin - offset < minMargin) {
                    params.bottomMargin -= (params.rightMargin - minMargin);
                    params.rightMargin = minMargin;
                } else {
                    params.bottomMargin -= offset;
                    params.rightMargin -= offset;
                }
                if (params.topMargin - offset < minMargin) {
                    params.leftMargin -= (params.topMargin - minMargin);
                    params.topMargin = minMargin;
                } else {
                    params.leftMargin -= offset;
                    params.topMargin -= offset;
                }
            } else {
                // 以底边为准
                if (params.bottomMargin - offset < minMargin) {
                    params.rightMargin -= (params.bottomMargin - minMargin);
                    params.bottomMargin = minMargin;
                } else {
                    params.rightMargin -= offset;
                    params.bottomMargin -= offset;
                }
                if (params.leftMargin - offset < minMargin) {
                    params.topMargin -= (params.leftMargin - minMargin);
                    params.leftMargin = minMargin;
                } else {
                    params.topMargin -= offset;
                    params.leftMargin -= offset;
                }
            }
        } else {
            // 边距变大, 剪切框缩小
            offset = Math.abs(offset);
            // Shrinks all four margins equally, capped so the side never drops below minCropSize.
            // For example, screenWidth 1080, left = right = 400, offset -50 and minCropSize 270
            // give newSize 180, so the offset becomes (1080 - 800 - 270) / 2 = 5 and the size
            // becomes 270.
            int newSize = screenWidth - params.leftMargin - params.rightMargin - 2 * offset;
            if (newSize < minCropSize) offset = (screenWidth - params.leftMargin - params.rightMargin - minCropSize) / 2;
            params.leftMargin += offset;
            params.rightMargin += offset;
            params.topMargin += offset;
            params.bottomMargin += offset;
        }
        cropFrame.setLayoutParams(params);
    }

    /**
     * Distance between pointers 0 and 1. It needs two pointers down, which touchMode 2 ensures,
     * since it is only set on ACTION_POINTER_DOWN.
     */
    public final float getTouchSpan(MotionEvent event) {
        float x1 = event.getX(1) - event.getX(0);
        float y1 = event.getY(1) - event.getY(0);
        return (float) Math.abs(Math.sqrt(x1 * x1 + y1 * y1));
    }

    /**
     * Opens this screen for a result. photoId may be null, and every extra is read back in
     * initListeners under the same key.
     */
    public static void start(Activity activity, AlbumImageBean imageBean, Long photoId, long localPhotoId, int requestCode, boolean jumpToRpCertification) {
        Intent intent = new Intent(activity, PhotoEditActivity.class);
        intent.putExtra("Data", imageBean);
        intent.putExtra("PhotoId", photoId);
        intent.putExtra("LocalPhotoId", localPhotoId);
        intent.putExtra("JumpRPCertification",jumpToRpCertification);
        activity.startActivityForResult(intent, requestCode);
    }
}
