/*
 * Refreshes stored profile data for users awaiting my answer: onNext passes each entry's user id,
 * name, avatar and message to UserRelationDao.updateProfile.
 */
package app.dating.chat;

import android.content.Context;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.dating.GetWaitResponseUserIdRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.UserRelationDao;
import app.config.AppConstants;

public final class WaitResponseSyncObserver extends ApiObserver<GetWaitResponseUserIdRes> {
    public WaitResponseSyncObserver(Context context, String path, boolean showLoading) {
        super(context, path, showLoading);
    }

    @Override
    public void onNext(GetWaitResponseUserIdRes res) {
        super.onNext(res);
        // A failed or empty response leaves the table unchanged.
        if (res.success && res.data != null && res.data.size() > 0) {
            UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
            for (GetWaitResponseUserIdRes.DataBean dataBean : res.data) {
                Long userId = dataBean.userId;
                // Null ids and the service account are skipped; unlike isValidUserId in
                // BaseDataSyncObserver, no USERID_START bound is applied.
                if (userId != null && userId.longValue() != AppConstants.SERVICE_USER_ID) {
                    dao.updateProfile(dataBean.userId, dataBean.username, dataBean.avatar, dataBean.message);
                }
            }
        }
    }
}
