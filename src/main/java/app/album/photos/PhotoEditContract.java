package app.album.photos;

import com.zalnotia.meeu.network.bean.user.PhotoBean;

/**
 * What the photo editor asks of its presenter: upload the edited photo.
 */
public interface PhotoEditContract {

    void uploadPhoto(PhotoBean photo);
}
