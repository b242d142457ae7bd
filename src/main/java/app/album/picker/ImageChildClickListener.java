package app.album.picker;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

public class ImageChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final AlbumBaseFragment owner;

    public ImageChildClickListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    /**
     * Only the select marker, the child the adapter registers, is handled. Clicks on other child
     * views do nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        AlbumImageBean image = (AlbumImageBean) adapter.getData().get(i);
        // i indexes the adapter's data, and the item at i is passed on together with it.
        switch (view.getId()) {
            case R.id.select_image_view:
                owner.onImageDelete(i, image);
                break;
        }
    }
}
