/*
 * Receives the user code list for VerifyState. A successful response with data replaces the shared
 * list. The optional callback then gets the response, or null when the call errored.
 */
package app.dating.chat;

import com.zalnotia.meeu.network.bean.match.GetUserCodeListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取用户码列表
 */
public class UserCodeListObserver extends ApiObserver<GetUserCodeListRes> {

    public final VerifyState owner;
    public final VerifyState.StatusCallback callback;

    public UserCodeListObserver(VerifyState owner, String apiMethod, VerifyState.StatusCallback callback) {
        super(apiMethod);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNext(GetUserCodeListRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            // codeList may itself be null here; getCodeList turns that into an empty list on the
            // next read.
            owner.setCodeList(res.data.codeList);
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
