/*
 * View side of the photo list: PageView plus showPhotos, which receives loaded photos.
 */
package app.album.photos;

import com.zalnotia.meeu.network.bean.user.PhotoBean;

import java.util.ArrayList;

import app.ui.mvp.PageView;

public interface PhotoListView extends PageView {
    void showPhotos(ArrayList<PhotoBean> pictures);
}
