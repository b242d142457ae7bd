/*
 * Process-wide holder for the user's code list and the real-person and photo flags, which start
 * empty or false. The load methods send asynchronous requests whose observers write results back
 * into this instance on the main thread. The hasCode checks and isPhotoStatus therefore reflect
 * only loads that have completed.
 */
package app.dating.chat;

import com.zalnotia.meeu.network.bean.match.GetUserCodeListReq;
import com.zalnotia.meeu.network.bean.user.GetAliyunRpbAndPhotoStatusReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VerifyState {

    public List<String> codeList;
    public boolean aliyunRpbStatus;
    public boolean photoStatus;

    public interface StatusCallback {
        void onResult(Object dataBean);
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first used, under the JVM's
     * class-initialization guarantees.
     */
    private static class InstanceHolder {
        public static final VerifyState INSTANCE = new VerifyState();

        public static VerifyState getInstance() {
            return INSTANCE;
        }
    }

    public static VerifyState getInstance() {
        return VerifyState.InstanceHolder.getInstance();
    }

    public void loadUserCodeList(StatusCallback callback) {
        GetUserCodeListReq req = new GetUserCodeListReq();
        RetrofitManager.getInstance().api().getUserCodeList(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserCodeListObserver(this, "match/meeu/app/match/v4/getUserCodeList", callback));
    }

    /**
     * Exact string match against the list. Before any successful load this returns false, because
     * getCodeList supplies an empty list.
     */
    public boolean hasCode700000() {
        return getCodeList().contains("700000");
    }

    public boolean hasCode700001() {
        return getCodeList().contains("700001");
    }

    public boolean hasCode700003() {
        return getCodeList().contains("700003");
    }

    public boolean hasCode700004() {
        return getCodeList().contains("700004");
    }

    /**
     * Both flags come from one request; the callback sees the raw response, or null on error.
     */
    public void loadAliyunRpbStatus(StatusCallback callback) {
        GetAliyunRpbAndPhotoStatusReq req = new GetAliyunRpbAndPhotoStatusReq();
        RetrofitManager.getInstance().api().getAliyunRpbAndPhotoStatus(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AliyunStatusObserver(this, "user/meeu/app/user/getAliyunRpbAndPhotoStatus", callback));
    }

    public boolean isPhotoStatus() {
        return photoStatus;
    }

    public List<String> getCodeList() {
        // Creating the list lazily keeps contains calls working after setCodeList(null) or before
        // any load.
        if (codeList == null) {
            codeList = new ArrayList<>();
        }
        return codeList;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }

    public void setAliyunRpbStatus(boolean aliyunRpbStatus) {
        this.aliyunRpbStatus = aliyunRpbStatus;
    }

    public void setPhotoStatus(boolean photoStatus) {
        this.photoStatus = photoStatus;
    }

}
