/*
 * Handles each page of the group member list response and feeds it to the activity's paging
 * adapter. The first page adds users and may append a GroupUser(1) marker when opposite is 1, and
 * later pages add users and the marker only once. Type 0 results are also kept in activity.users,
 * failed, empty or missing results end load-more, and onError steps pageNo back.
 */
package app.team;

import android.content.Context;

import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.group.team.TeamUserListActivity;
import com.zalnotia.meeu.network.bean.dating.GetGroupUserListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.List;

public class TeamUserListObserver extends ApiObserver<GetGroupUserListRes> {

    public final TeamUserListActivity activity;

    public TeamUserListObserver(TeamUserListActivity activity, Context context, String text) {
        super(context, text);
        this.activity = activity;
    }

    @Override
    public void onNext(GetGroupUserListRes res) {
        super.onNext(res);
        if (res.success) {
            if (res.data != null) {
                // pageNo 1 is also what TeamUserItemChildClickListener sets before expanding the
                // extra users.
                if (activity.request.pageNo.intValue() == 1) {
                    List<GroupUser> users = res.data.groupUserInfoListRes;
                    // A first page with no users leaves the adapter and load-more state untouched.
                    if (users != null && users.size() > 0) { //第一次加载时添加
                        if (res.data.opposite != null && res.data.opposite.intValue() == 1) {
                            activity.userType = res.data.opposite;
                            // The marker goes into users itself, so with type 0 it is also stored
                            // in activity.users and removed with them on collapse.
                            users.add(new GroupUser(1));
                        }
                        activity.adapter.addData(users);
                        // Load-more is turned off here when this first page does not fill the list
                        // view.
                        activity.adapter.disableLoadMoreIfNotFullPage(activity.userList);
                        activity.adapter.loadMoreComplete();
                        if (activity.request.type.intValue() == 0) {
                            activity.users.addAll(users);
                        }

                    }
                } else {//后续加载时管理添加
                    List<GroupUser> users2 = res.data.groupUserInfoListRes;
                    if (users2 != null && users2.size() > 0) {
                        // On later pages the marker goes to the adapter only, not into users2, so
                        // activity.users never gets it from here.
                        activity.adapter.addData(users2);
                        // Later pages add the marker only while no user type is stored, which
                        // means no earlier page already added one.
                        if (activity.userType == null) {
                            if (res.data.opposite != null && res.data.opposite.intValue() == 1) {
                                activity.userType = res.data.opposite;
                                activity.adapter.addData(new GroupUser(1));
                            }
                        }
                        activity.adapter.loadMoreComplete();
                        if (activity.request.type.intValue() == 0) {
                            activity.users.addAll(users2);
                        }

                    } else {
                        // An empty later page can still add the marker before paging is ended.
                        if (activity.userType == null) {
                            if (res.data.opposite != null && res.data.opposite.intValue() == 1) {
                                activity.userType = res.data.opposite;
                                activity.adapter.addData(new GroupUser(1));
                            }
                        }
                        activity.adapter.loadMoreComplete();
                        activity.adapter.loadMoreEnd(false);
                    }
                }
            } else {
                //     请求成功。无返回结果 ,结束加载更多
                activity.adapter.loadMoreComplete();
                activity.adapter.loadMoreEnd(false);
            }
        } else {
            //     请求失败 ,结束加载更多
            activity.adapter.loadMoreComplete();
            activity.adapter.loadMoreEnd(false);
        }

    }

    @Override
    public void onError(Throwable e) {
        // Only loadMoreComplete runs here, without loadMoreEnd, so paging is not marked as
        // finished after an error. A later page that failed is asked for again on the next
        // load-more.
        super.onError(e);
        // For example, a failed request with pageNo 3 leaves it at 2; page 1 is never lowered to
        // 0.
        if (activity.request.pageNo > 1) {
            activity.request.pageNo = activity.request.pageNo - 1;
        }
        //     请求错误 ,停止加载
        activity.adapter.loadMoreComplete();
    }

}
