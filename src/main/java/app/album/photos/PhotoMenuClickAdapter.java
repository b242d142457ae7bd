/*
 * Handles the menu options for the photo currently shown in the activity's pager. Each option uses
 * the pager position as an index into the activity's photos and shows a toast and stops when that
 * photo's status is 3. Otherwise the top option passes the photo to refreshAfterDelete and the
 * bottom option opens the album dialog.
 */
package app.album.photos;

import com.zalnotia.meeu.R;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.user.PhotoBean;

public class PhotoMenuClickAdapter implements PhotoActionPopup.PhotoActionCallback {
    public final UserPhotosActivity activity;

    public PhotoMenuClickAdapter(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopOptionClick() {
        PhotoBean photoBean = ((PhotoBean) activity.photos
                .get(activity.viewPager.getCurrentItem()));
        if (photoBean.status == 3) {
            activity.showToast(R.string.content_avatar_cannot_delete);
            return;
        }

        activity.refreshAfterDelete(photoBean);
    }

    @Override
    public void onBottomOptionClick() {
        PhotoBean photoBean = ((PhotoBean) activity.photos
                .get(activity.viewPager.getCurrentItem()));
        if (photoBean.status == 3) {
            activity.showToast(R.string.common_photo_is_avatar);
            return;
        }

        activity.showAlbumDialog();
    }
}
