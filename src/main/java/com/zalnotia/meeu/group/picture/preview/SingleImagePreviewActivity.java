/*
 * Previews images with a close button and a confirm footer. Confirming announces the image on the
 * current page through AlbumNavigator with the preview time, then closes the screen.
 */
package com.zalnotia.meeu.group.picture.preview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.AppTitleView;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import app.album.picker.AlbumNavigator;
import app.main.core.group.picture.preview.SingleBackListener;
import app.main.core.group.picture.preview.SingleConfirmListener;
import app.util.DensityUtils;

public class SingleImagePreviewActivity extends BaseImagePreviewActivity {

    public int currentPosition;
    public int funcType;
    public AppTitleView titleView;
    public TextView confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化head view
        bindViews();
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.ak_preview_header;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.ak_preview_footer;
    }

    public final void bindViews() {
        titleView = headerView.findViewById(R.id.toolbar);
        confirmButton = footerView.findViewById(R.id.confirm);
        Intent intent = getIntent();
        // A missing key_func extra counts as 1. Values 2 and 3 relabel the confirm button with
        // R.string.ok; any other value keeps the layout's text.
        funcType = intent.getIntExtra("key_func", 1);
        if(funcType == 2 || funcType == 3) {
            confirmButton.setText(R.string.ok);
        }
        initPosition();
    }

    public final void initPosition() {
        confirmButton.setEnabled(true);

        currentPosition = startIndex;

        initTitleBar();
    }

    public final void initTitleBar() {
        titleView.setHeight(DensityUtils.dp2px(this,55f));
        titleView.setColor(Color.parseColor("#99000000"));
        titleView.setLeftIcon(R.drawable.close_new);
        titleView.setLeftClick(new SingleBackListener(this));
        confirmButton.setOnClickListener(new SingleConfirmListener(this));
    }


    @Override
    public void onPageSelected(int position) {
        // Only records the page here; no title is updated on swipe.
        currentPosition = position;
    }

    public static void onConfirmClicked(SingleImagePreviewActivity activity) {
        activity.selectCurrentImage();
    }

    public final void selectCurrentImage() {
        // Uses the page last reported to onPageSelected, or startIndex if the user never swiped.
        AlbumImageBean use = imageList.get(currentPosition);
        AlbumNavigator.broadcastUsePreview(previewTime, use);
        finish();
    }
}
