package app.team;

import android.content.Context;

import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.group.team.TeamUserListActivity;
import com.zalnotia.meeu.network.bean.dating.GetGroupUserListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.List;

/**
 * Adds member pages to the list. Whether pageNo is 1 decides how the GroupUser(1) expander row is
 * appended.
 */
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
                if (TeamUserListActivity.getRequest(activity).pageNo.intValue() == 1) {
                    List<GroupUser> users = res.data.groupUserInfoListRes;
                    if (users != null && users.size() > 0) { //第一次加载时添加
                        // On page 1, an opposite flag of 1 stores the user type and appends the
                        // marker to the response list itself. With type 0 the marker therefore
                        // also lands in getUsers, and the next collapse removes it.
                        if (res.data.opposite != null && res.data.opposite.intValue() == 1) {
                            TeamUserListActivity.setUserType(activity, res.data.opposite);
                            users.add(new GroupUser(1));
                        }
                        TeamUserListActivity.getAdapter(activity).addData(users);
                        TeamUserListActivity.getAdapter(activity).disableLoadMoreIfNotFullPage(TeamUserListActivity.getUserList(activity));
                        TeamUserListActivity.getAdapter(activity).loadMoreComplete();
                        // Only type 0 loads are remembered in getUsers. The expander tap collapses
                        // exactly these rows.
                        if (TeamUserListActivity.getRequest(activity).type.intValue() == 0) {
                            TeamUserListActivity.getUsers(activity).addAll(users);
                        }

                    }
                } else {//后续加载时管理添加
                    List<GroupUser> users2 = res.data.groupUserInfoListRes;
                    if (users2 != null && users2.size() > 0) {
                        TeamUserListActivity.getAdapter(activity).addData(users2);
                        // Later pages add the marker only while no user type is stored, which
                        // means page 1 did not already add one.
                        if (TeamUserListActivity.getUserType(activity) == null) {
                            if (res.data.opposite != null && res.data.opposite.intValue() == 1) {
                                TeamUserListActivity.getAdapter(activity).addData(new GroupUser(1));
                            }
                        }
                        TeamUserListActivity.getAdapter(activity).loadMoreComplete();
                        if (TeamUserListActivity.getRequest(activity).type.intValue() == 0) {
                            TeamUserListActivity.getUsers(activity).addAll(users2);
                        }

                    } else {
                        // An empty later page can still add the marker before paging ends.
                        if (TeamUserListActivity.getUserType(activity) == null) {
                            if (res.data.opposite != null && res.data.opposite.intValue() == 1) {
                                TeamUserListActivity.getAdapter(activity).addData(new GroupUser(1));
                            }
                        }
                        TeamUserListActivity.getAdapter(activity).loadMoreComplete();
                        TeamUserListActivity.getAdapter(activity).loadMoreEnd(false);
                    }
                }
            } else {
                //     请求成功。无返回结果 ,结束加载更多
                TeamUserListActivity.getAdapter(activity).loadMoreComplete();
                // A success with no data and a failed result both end paging the same way.
                TeamUserListActivity.getAdapter(activity).loadMoreEnd(false);
            }
        } else {
            //     请求失败 ,结束加载更多
            TeamUserListActivity.getAdapter(activity).loadMoreComplete();
            TeamUserListActivity.getAdapter(activity).loadMoreEnd(false);
        }

    }

    @Override
    public void onError(Throwable e) {
        // Only loadMoreComplete runs here, without loadMoreEnd, so paging is not marked as
        // finished after an error.
        super.onError(e);
        //     请求错误 ,停止加载
        TeamUserListActivity.getAdapter(activity).loadMoreComplete();
    }

}
