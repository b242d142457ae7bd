/*
 * Shows album entries in a grid where each cell is a square of imageSize pixels. Image entries
 * load their picture from the stored path and show a select toggle, while camera entries are only
 * resized. Taps on the toggle go to the adapter's child-click listener.
 */
package com.zalnotia.meeu.group.picture.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

/**
 * 媒体库照片浏览
 */
public class AlbumAllAdapter extends BaseMultiItemQuickAdapter<AlbumImageBean, BaseViewHolder> {

    /**
     * Side length in pixels, used both for the cell's image view and for the decode size requested
     * from Glide.
     */
    public int imageSize;

    public AlbumAllAdapter(int imageSize) {
        super(null);
        this.imageSize = imageSize;
        addItemType(AlbumImageBean.TYPE_IMAGE, R.layout.item_op_album_image);
        addItemType(AlbumImageBean.TYPE_CAMERA, R.layout.item_camera_view);
    }

    @Override
    public void convert(BaseViewHolder helper, AlbumImageBean item) {
        // This runs before the type check, so both registered layouts need a view with id
        // image_view.
        ImageView mImageView = helper.getView(R.id.image_view);
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = params.height = imageSize;
        mImageView.setLayoutParams(params);
        if (helper.getItemViewType() == AlbumImageBean.TYPE_IMAGE) {
            // Decoding at imageSize by imageSize keeps the bitmap at cell size, and the same
            // drawable is shown while loading and on failure.
            Glide.with(mImageView)
                    .load(item.getImagePath())
                    .apply(new RequestOptions().override(imageSize, imageSize)
                            .placeholder(R.drawable.ico_user_meeu)
                            .error(R.drawable.ico_user_meeu))
                    .into(mImageView);
            ImageView mSelectImageView = helper.getView(R.id.select_image_view);
            mSelectImageView.setSelected(item.isChecked());
            // The toggle's look follows the bean's checked flag, so a change only shows after the
            // bean is updated and the item is bound again.
            helper.addOnClickListener(R.id.select_image_view);
        }
    }
}
