/*
 * Previews several images under a title bar that shows the current position out of the total, plus
 * a delete button. Deleting removes the current image from the list and announces it through
 * AlbumNavigator with the preview time. The screen closes once no images remain.
 */
package com.zalnotia.meeu.group.picture.preview;

import android.graphics.Color;
import android.os.Bundle;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.AppTitleView;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import app.album.picker.AlbumNavigator;
import app.main.core.group.picture.preview.MultipleBackListener;
import app.main.core.group.picture.preview.MultipleDeleteListener;
import app.dating.chat.RatioFormatter;
import app.util.DensityUtils;
import app.util.ToastUtils;

public class MultipleImagePreviewActivity extends BaseImagePreviewActivity {

    public int currentPosition;
    public AppTitleView titleView;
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
        // Returns the base value 0, so no footer is inflated and only the header slides.
        return super.getFooterLayoutId();
    }

    public final void bindViews() {
        titleView = headerView.findViewById(R.id.toolbar);

        initPosition();
    }

    public final void initPosition() {

        currentPosition = startIndex;

        initTitleBar();
    }

    public final void initTitleBar() {
        titleView.setHeight(DensityUtils.dp2px(this,55f));
        titleView.setTitle(formatTitle(startIndex));
        titleView.setTitleSize(15);
        titleView.setTitleColor(Color.parseColor("#979798"));
        titleView.setColor(Color.parseColor("#99000000"));
        titleView.setLeftIcon(R.drawable.left_new);
        titleView.setLeftClick(new MultipleBackListener(this));
        titleView.setRightIcon(R.drawable.my_list_more_delete);
        titleView.setRightClick(new MultipleDeleteListener(this));
    }

    public final String formatTitle(int position) {
        // Counts from 1 for display: position 0 of 5 images passes 1 and 5.
        return RatioFormatter.format(position + 1, imageList.size());
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        titleView.setTitle(formatTitle(position));
    }

    public static void onDeleteClicked(MultipleImagePreviewActivity activity) {
        activity.deleteCurrentImage();
    }

    public final void deleteCurrentImage() {
        // remove(int) drops by index and returns the removed bean. currentPosition is the page
        // last reported to onPageSelected, or startIndex if none was reported.
        AlbumImageBean delete = imageList.remove(currentPosition);
        AlbumNavigator.broadcastDelete(previewTime, delete);
        if (imageList.size() > 0) {
            // Re-sets the adapter with the shortened list so the pager drops the removed page.
            imagePagerAdapter.setImages(imageList);
            titleView.setTitle(formatTitle(currentPosition));
        } else {
            ToastUtils.showToast(this, "预览图片已全部删除");
            finish();
        }
    }
}
