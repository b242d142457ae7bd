/*
 * Full-screen viewer for a single image, launched through start(), which packs the URL, scale type
 * and save flag into Intent extras. onCreate sets the layout and then setupViews, which lays
 * content under a transparent navigation bar, reads the extras with the same defaults start()
 * applies, and loads the image with an ImageLoadListener. Tapping the image closes the screen. The
 * save button requests storage permissions, and the result goes to a DownloadPermissionConsumer.
 * saveImage runs a SaveImageTask on this activity.
 */
package com.zalnotia.meeu.group.news;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.common.view.viewpagerindicator.ScaleImageView;

import app.dating.ui.DownloadPermissionConsumer;
import app.dating.ui.ImageLoadListener;
import app.dating.ui.SaveImageTask;
import app.util.DensityUtils;

public class SingleLargePictureActivity extends BaseActivity {

    public ScaleImageView photoView;
    public ImageView saveButton;
    public ResultAnimView resultAnim;

    public String imageUrl;

    public boolean saveEnabled;
    public String filePath;

    public final void setupViews() {
        // 内容延伸到导航栏下方，导航栏透明
        Window window = getWindow();
        int uiOptions = window.getDecorView().getSystemUiVisibility();
        // Lets the content extend under the navigation bar.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(uiOptions);
        window.setNavigationBarColor(0);

        int navigationHeight = DensityUtils.getNavigationBarHeight(this);

        photoView = (ScaleImageView) findViewById(R.id.photo_view);
        saveButton = (ImageView) findViewById(R.id.button_save);
        ((FrameLayout.LayoutParams) saveButton.getLayoutParams()).bottomMargin =
                DensityUtils.dp2px(this, 19.0F) + navigationHeight;
        resultAnim = (ResultAnimView) findViewById(R.id.save_result_dialog);
        photoView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("BigImageUrl");
        // This is null when the extra is absent, so the FIT_CENTER fallback matches the default
        // used in start().
        ImageView.ScaleType scaleType = (ImageView.ScaleType) intent.getSerializableExtra("ScaleType");
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        photoView.setScaleType(scaleType);
        // Saving is off unless the caller sets the extra to true.
        saveEnabled = intent.getBooleanExtra("SaveEnable", false);

        getPresenter().load(imageUrl)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .listener(new ImageLoadListener(this))
                .into(photoView);
    }

    @SuppressLint("CheckResult")
    public final void requestSavePermission() {
        getProgressHelper().request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new DownloadPermissionConsumer(this));
    }

    public final void saveImage() {
        new SaveImageTask(this).execute();
    }

    @Override
    public void onClick(View view) {
        if (view == photoView) {
            finish();
        } else if (view == saveButton) {
            requestSavePermission();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because setupViews looks up its views.
        setContentView(R.layout.activity_share_selection);
        setupViews();
    }

    public static void start(Context context, String bigImageUrl, ImageView.ScaleType scaleType, boolean enable) {
        Intent intent = new Intent(context, SingleLargePictureActivity.class);
        intent.putExtra("BigImageUrl", bigImageUrl);
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        // ScaleType is an enum and therefore Serializable, which is why it travels through
        // putExtra and is read back with getSerializableExtra.
        intent.putExtra("ScaleType", scaleType);
        intent.putExtra("SaveEnable", enable);

        context.startActivity(intent);
    }
}
