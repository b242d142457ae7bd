/*
 * Receives the user group list response and stores the groups in RecentContactsManager. The
 * fragment's adapter then shows the list that manager returns. A failed response, a null data
 * field or a request error all show the same failure toast.
 */
package app.team;

import com.zalnotia.meeu.network.bean.dating.GetUserGroupListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dating.chat.RecentContactsManager;

public class UserGroupListObserver extends ApiObserver<GetUserGroupListRes> {

    public final UserGroupListFragment presenter;

    public UserGroupListObserver(UserGroupListFragment presenter, String apiUrl) {
        // Uses the base constructor that takes no Context, unlike GroupPerfectInfoObserver.
        super(apiUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserGroupListRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            RecentContactsManager.getInstance().setGroups(res.data);
            // The adapter shows the manager's getGroups result rather than res.data directly, so
            // what the manager keeps is what appears.
            presenter.adapter.setNewData(RecentContactsManager.getInstance().getGroups());
        } else {
            presenter.showToast("获取群组列表失败~");
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        presenter.showToast("获取群组列表失败~");
    }

}
