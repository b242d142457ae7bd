/*
 * Handles the can-chat list response. On success it makes sure the list is non-null, fills an
 * empty server list from locally stored chat-enabled relations, and passes the result to
 * ChatRelationHelper to refresh chat state. A failed response gets only ApiObserver's own
 * handling.
 */
package app.dating.chat;

import android.content.Context;

import app.dao.relation.UserRelationDao;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.network.bean.dating.QueryUserCanChatListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;

public final class ChatListObserver extends ApiObserver<QueryUserCanChatListRes> {

    public final Context context;

    /**
     * The first context goes to ApiObserver; the second is stored and used for the
     * ChatRelationHelper refresh.
     */
    public ChatListObserver(Context context, String apiMethod, boolean showProgress, Context context1) {
        super(context, apiMethod, showProgress);
        this.context = context1;
    }

    @Override
    public void onNext(QueryUserCanChatListRes res) {
        super.onNext(res);
        if (res.success) {
            // Replacing null with an empty list lets the size check and the helper call below work
            // on the same list object.
            if (res.data == null) {
                res.data = new ArrayList<>();
            }

            //服务器返回为空时，用本地的聊天关系补全列表
            if (res.data.size() == 0) {
                ArrayList<UserRelation> relations = UserRelationDao.getInstance(MyApplication.getInstance()).getChatEnabledRelations();
                if (relations.size() > 0) {
                    // Each local relation becomes a DataBean with only matchUserId set, so three
                    // local relations give a three-item list. Each user id is also registered
                    // through addCanChatRemote.
                    for (UserRelation relation : relations) {
                        QueryUserCanChatListRes.DataBean dataBean = new QueryUserCanChatListRes.DataBean();
                        dataBean.matchUserId = relation.userId;
                        res.data.add(dataBean);

                        ChatRelationHelper.addCanChatRemote(relation.userId);
                    }
                }
            }

            ChatRelationHelper.refreshBaseDataAndChatState(context, res.data);
        }
    }
}
