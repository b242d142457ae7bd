/*
 * Receives the real-person and photo status response for VerifyState. Only when the call succeeds
 * with data does it copy both flags into that shared instance. It then passes the raw response to
 * the optional callback, or null on error.
 */
package app.dating.chat;

import com.zalnotia.meeu.network.bean.user.GetAliyunRpbAndPhotoStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取阿里云实人认证和照片状态
 */
public class AliyunStatusObserver extends ApiObserver<GetAliyunRpbAndPhotoStatusRes> {

    public final VerifyState owner;
    public final VerifyState.StatusCallback callback;

    public AliyunStatusObserver(VerifyState owner, String apiMethod, VerifyState.StatusCallback callback) {
        super(apiMethod);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNext(GetAliyunRpbAndPhotoStatusRes res) {
        super.onNext(res);
        // A failed or empty response leaves the stored flags as they were, but the callback below
        // still receives that response.
        if (res.success && res.data != null) {
            owner.setAliyunRpbStatus(res.data.aliyunRpbStatus);
            owner.setPhotoStatus(res.data.photoStatus);
        }

        if (callback != null) {
            callback.onResult(res);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
