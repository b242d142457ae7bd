/*
 * Observer for a UserPhotosActivity request that returns BaseRes. Each response goes to
 * ApiObserver's onNext, and the success flag leads to no further action here.
 */
package app.album.photos;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class UserPhotosApiObserver extends ApiObserver<BaseRes> {
    public final UserPhotosActivity activity;

    public UserPhotosApiObserver(UserPhotosActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        if(baseRes.success) {

        } else {

        }
    }
}
