/*
 * Routes taps in the image grid by item type: the camera entry goes to onCameraClick, and a
 * regular image goes to onImageClick with its adapter position.
 */
package app.album.picker;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

public class ImageClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final AlbumBaseFragment owner;

    public ImageClickListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AlbumImageBean bean = (AlbumImageBean) adapter.getData().get(position);
        // Item type 1 is the camera entry, 0 a regular image
        switch (bean.getItemType()) {
            case 1:
                owner.onCameraClick();
                break;
            case 0:
                owner.onImageClick(position, bean);
                break;
        }
    }
}
