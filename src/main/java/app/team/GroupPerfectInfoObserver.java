package app.team;

import android.content.Context;

import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.group.team.NeedPerfectItemActivity;
import com.zalnotia.meeu.network.bean.user.GetUserNeedPerfectItemRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.StringUtils;

// 完善信息校验
public class GroupPerfectInfoObserver extends ApiObserver<GetUserNeedPerfectItemRes> {

    public final UserGroupListFragment presenter;

    /**
     * Handles the check for profile info a user must complete before joining a group.
     */
    public GroupPerfectInfoObserver(UserGroupListFragment presenter, Context context, String apiUrl) {
        super(context, apiUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserNeedPerfectItemRes userItemRes) {
        super.onNext(userItemRes);
        if (userItemRes.success) {
            // A null or empty list means nothing is missing, so the list is reloaded and any
            // server message is shown.
            if (userItemRes.data == null || userItemRes.data.size() <= 0) {
                // userItemRes.data为空，可以加群
                presenter.loadUserGroupList();
                if (StringUtils.isNotEmpty(userItemRes.msg)) {
                    presenter.showToast(userItemRes.msg);
                }
            } else if (userItemRes.data.size() == 1) {
                // userItemRes.data只有一个元素，判断是哪种信息不足
                GetUserNeedPerfectItemRes.DataBean perfectData = userItemRes.data.get(0);
                // Type A and C open the location picker with request code 261 and extras 4097 and
                // 4098. Type B opens the school picker with 1001. Any other type only reaches the
                // state reset below.
                if ("A".equals(perfectData.type)) {
                    SelectLocationActivity.start(presenter.activity, 261, 4097, "");
                } else if ("B".equals(perfectData.type)) {
                    SchoolSelectActivity.startForResult(presenter.activity, 1001);
                } else if ("C".equals(perfectData.type)) {
                    SelectLocationActivity.start(presenter.activity, 261, 4098, "");
                }
            } else {
                // userItemRes.data元素大于1个时
                NeedPerfectItemActivity.start(presenter.activity, userItemRes);
            }
        } else {
            if (StringUtils.isNotEmpty(userItemRes.msg)) {
                presenter.showToast(userItemRes.msg);
            }
        }
        // Runs after every response, successful or not, and hides the loading view shown by
        // checkPerfectInfo.
        presenter.resetState();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors also hide the loading view.
        presenter.resetState();
    }

}
