/*
 * View contract for the blacklist page. showFriends receives the page number, the page size and
 * the rows; the rows are null when the request failed.
 */
package app.feedback.upload;

import com.zalnotia.meeu.network.bean.dating.GetFriendsListRes;

import java.util.List;

import app.ui.mvp.PageView;

public interface BlacklistView extends PageView {

    void showFriends(boolean success, int pageNo, int pageSize, List<GetFriendsListRes.DataBean> data);

}
