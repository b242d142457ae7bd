/*
 * Sends the chat screen's card, invite, intimacy, status and call requests to the server and
 * routes each reply to its own observer. Each public method fills a request bean from its
 * arguments and sends it through RetrofitManager's API on the io scheduler. The reply goes to an
 * observer that receives this presenter, an API path string and the ids or message objects it
 * needs, plus the view's activity in most cases. Most calls deliver results on the Android main
 * thread; loadUserIntimacy, addToBlacklist and reportNotRightUser do not. The class declares no
 * fields and works only through the view inherited from BasePresenter.
 */
package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.AddUserMaskInviteReq;
import com.zalnotia.meeu.network.bean.dating.AddUserNotRightReq;
import com.zalnotia.meeu.network.bean.dating.BlackSetReq;
import com.zalnotia.meeu.network.bean.dating.DeleteByIdReq;
import com.zalnotia.meeu.network.bean.dating.GetCallStatusReq;
import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoReq;
import com.zalnotia.meeu.network.bean.dating.GetPersonalCardReq;
import com.zalnotia.meeu.network.bean.dating.GetUserInviteStatusReq;
import com.zalnotia.meeu.network.bean.dating.GetUserResponseRateReq;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyContentReq;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyReq;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusReq;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.ui.mvp.BasePresenter;
import app.util.PrefUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 交互消息部分的方法，包括卡片消息、交互邀请和复杂的IM消息体
 */
public class DatingPresenter extends BasePresenter<ChatCallback> implements InterestedMsgMarker {

    /**
     * The callback view stored by BasePresenter supplies getActivity() to most of the observers
     * created below.
     */
    public DatingPresenter(ChatCallback view) {
        super(view);
    }

    /**
     * The request carries userId as matchUserId along with type, and IntimacyContentObserver gets
     * both values back next to the response; it is the only main-thread observer here built
     * without an activity.
     */
    public void loadUserIntimacyContent(Long userId, Integer type) {
        GettUserIntimacyContentReq gettUserIntimacyContentReq = new GettUserIntimacyContentReq();
        gettUserIntimacyContentReq.type = type;
        gettUserIntimacyContentReq.matchUserId = userId;

        RetrofitManager.getInstance().api().gettUserIntimacyContent(gettUserIntimacyContentReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IntimacyContentObserver(this,
                        "dating/meeu/app/dating/gettUserIntimacyContent", userId, type));
    }

    public void loadUserIntimacy(Long userId) {
        GettUserIntimacyReq req = new GettUserIntimacyReq();
        req.matchUserId = userId;
        // No observeOn is applied, so IntimacyStatusObserver runs on an io scheduler thread and
        // receives the request bean itself instead of the bare id.
        RetrofitManager.getInstance().api().gettUserIntimacy(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new IntimacyStatusObserver(this,
                        "dating/meeu/app/dating/gettUserIntimacy", req));
    }

    public void loadUserInviteStatus(Long userId) {
        GetUserInviteStatusReq getUserInviteStatusReq = new GetUserInviteStatusReq();
        getUserInviteStatusReq.matchUserId = userId;

        RetrofitManager.getInstance().api().getUserInviteStatus(getUserInviteStatusReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteStatusObserver(this, view.getActivity(),
                        "dating/meeu/app/dating/getUserInviteStatus", userId));
    }

    public void loadCurrentStatus(Long userId) {
        GetCurrentStatusReq getCurrentStatusReq = new GetCurrentStatusReq();
        // Requests bound for the user service carry the id in queryUserId, while the dating
        // requests in this class use matchUserId.
        getCurrentStatusReq.queryUserId = userId;

        RetrofitManager.getInstance().api().getCurrentStatus(getCurrentStatusReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CurrentStatusObserver(this, view.getActivity(),
                        "user/meeu/app/user/getCurrentStatus", userId));
    }

    public void loadUserPrivilege(Long userId) {
        GetUserPrivilegeReq getUserPrivilegeReq = new GetUserPrivilegeReq();
        getUserPrivilegeReq.queryUserId = userId;

        RetrofitManager.getInstance().api().getUserPrivilege(getUserPrivilegeReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrivilegeObserver(this, view.getActivity(),
                        "user/meeu/app/user/getUserPrivilege", userId));
    }

    public void addToBlacklist(Long recipientUserId) {
        BlackSetReq blackSetReq = new BlackSetReq();
        blackSetReq.friendId = recipientUserId;
        blackSetReq.type = 1;

        // Like loadUserIntimacy, this call has no observeOn, so FriendActionObserver is called
        // back on the io thread with the friend's id.
        RetrofitManager.getInstance().api().blackSet(blackSetReq)
                .subscribeOn(Schedulers.io())
                .subscribe(new FriendActionObserver(this, "dating/meeu/app/dating/blackSet", recipientUserId));
    }

    // 用户不合适
    public void reportNotRightUser(Long notRightUserId) {

        AddUserNotRightReq addUserNotRightReq = new AddUserNotRightReq();
        addUserNotRightReq.notRightUserId = notRightUserId;

        // 用户不合适举报统计
        AnalyticsTracker.trackInappropriate("私信对话框");

        // The analytics event fires before the request is sent, so it is recorded whether or not
        // the call later fails; UploadObserver then runs on the io thread.
        RetrofitManager.getInstance().api().addUserNotRight(addUserNotRightReq)
                .subscribeOn(Schedulers.io())
                .subscribe(new UploadObserver(this, "dating/meeu/app/userNotRight/addUserNotRight", notRightUserId));
    }

    public void deleteMatch(Long recipientUserId) {
        // 删除有好友列表中匹配的相关的信息
        DeleteByIdReq getFirstChannelReq = new DeleteByIdReq();
        // matchUserId is the only field set; SendResultObserver gets the activity and the same id
        // for main-thread handling.
        getFirstChannelReq.matchUserId = recipientUserId;

        RetrofitManager.getInstance().api().deleteById(getFirstChannelReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendResultObserver(this, view.getActivity(), "dating/meeu/app/userNotRight/deleteById", recipientUserId));

    }

    public void loadOtherSidePhoto(Long otherSideUserId, MsgDetail msgDetail) {
        // The cast requires the message body to be a MsgBodyMaskInvite; any other body type throws
        // ClassCastException before any request is made.
        MsgBodyMaskInvite body = (MsgBodyMaskInvite) msgDetail.getMsgBody();
        // The body is marked with photo load status 1 before the call starts, and
        // PhotoLoadObserver receives this same body and msgDetail so the reply can update that
        // message.
        body.photoloadStatus = 1;

        GetOtherSideUserPhotoReq req = new GetOtherSideUserPhotoReq();
        req.theOtherSideUserId = otherSideUserId;
        RetrofitManager.getInstance().api().getOtherSideUserPhoto(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoLoadObserver(this, view.getActivity(),
                        "dating/meeu/app/dating/getOtherSideUserPhoto", body, msgDetail));
    }

    public void loadResponseRate(Long commonUserId, MsgDetail msgDetail) {
        MsgBodyUserCard body = (MsgBodyUserCard) msgDetail.getMsgBody();

        GetUserResponseRateReq req = new GetUserResponseRateReq();
        // The rate is looked up for the message's sender, not for commonUserId; commonUserId is
        // only passed on to ResponseRateObserver, together with the cast user-card body.
        req.queryUserId = msgDetail.fromUserId;
        RetrofitManager.getInstance().api().getUserResponseRate(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseRateObserver(this, view.getActivity(),
                        "dating/meeu/app/dating/getUserResponseRate", body, msgDetail, commonUserId));
    }

    public void loadPersonalCard(Long commonUserId, MsgDetail msgDetail) {
        MsgBodyUserCard body = (MsgBodyUserCard) msgDetail.getMsgBody();
        // As in loadOtherSidePhoto, the body is marked with status 1 before the request, so
        // PersonalCardObserver can update the same card object when the reply arrives.
        body.loadStatus = 1;

        GetPersonalCardReq getUserPhotoCarReq = new GetPersonalCardReq();
        getUserPhotoCarReq.matchUserId = msgDetail.fromUserId;
        RetrofitManager.getInstance().api().getPersonalCard(getUserPhotoCarReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PersonalCardObserver(this, view.getActivity(), "dating/meeu/app/dating/getPersonalCard", body, msgDetail, commonUserId));
    }

    public void sendMaskInvite(Long recipientUserId, String recipientUserName, MsgDetail msgDetail, int inviteStatus) {
        // 通知聊天对象发起私信聊天的请求
        AddUserMaskInviteReq addUserMaskInviteReq = new AddUserMaskInviteReq();
        // The sender is the logged-in user: its id comes from AppConstants and its name from the
        // "UserName" preference read through the view's activity.
        addUserMaskInviteReq.fromUserId = AppConstants.userId;
        addUserMaskInviteReq.fromUserName = PrefUtils.getString2(view.getActivity(), "UserName");
        addUserMaskInviteReq.inviteStatus = inviteStatus;
        addUserMaskInviteReq.toUserId = recipientUserId;
        addUserMaskInviteReq.toUserName = recipientUserName;

        RetrofitManager.getInstance().api().addUserMaskInvite(addUserMaskInviteReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatResultObserver(this, view.getActivity(),
                        "dating/meeu/app/dating/addUserMaskInvite", recipientUserId, msgDetail, inviteStatus));
    }

    public void loadCallStatus(Long userId) {
        GetCallStatusReq getCallStatusReq = new GetCallStatusReq();
        getCallStatusReq.matchUserId = userId;

        // The queried userId goes only into the request; CallStatusObserver is given no id.
        RetrofitManager.getInstance().api().getCallStatus(getCallStatusReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallStatusObserver(this, view.getActivity(), "dating/meeu/app/dating/getCallStatus"));
    }

    public void loadCallMessage() {
        // A bare BaseReq with no fields set is enough for this endpoint.
        RetrofitManager.getInstance().api().getCallMessage(new BaseReq())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallMessageObserver2(this, view.getActivity(), "dating/meeu/app/dating/getCallMessage"));
    }
}
