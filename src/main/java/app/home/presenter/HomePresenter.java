/*
 * Sends the network requests behind a user home page, either for the signed-in user (ids from
 * AppConstants.userId or an empty BaseReq) or for another user passed in by id. Each request runs
 * on the RxJava io scheduler, and most deliver results on the Android main thread to an observer
 * built with this presenter, the host activity and the endpoint path. The signed-in user's profile
 * loads as a chain: loadUserBase, loadCurrentStatus, loadPrivacy, loadEggInfo, loadSelfdescribe,
 * loadExpect, loadExperience, loadPhotos, loadBasicPerfect, then view.resetPageState. A step whose
 * loaded flag is set skips its request and calls the next step. A step whose flag is clear only
 * sends its request, so the chain goes on only if other code calls the next step. Another user's
 * page is fetched by loadAll, which fires independent requests at once.
 */
package app.home.presenter;

import app.analytics.AnalyticsTracker;
import app.event.TaggedValue;
import app.config.AppConstants;
import app.ui.mvp.BasePresenter;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.AddUserInterestedReq;
import com.zalnotia.meeu.network.bean.dating.AddUserLookTimesReq;
import com.zalnotia.meeu.network.bean.dating.AddUserNotRightReq;
import com.zalnotia.meeu.network.bean.dating.AddUserPerfectPhotoInviteReq;
import com.zalnotia.meeu.network.bean.dating.BlackSetReq;
import com.zalnotia.meeu.network.bean.dating.GetCallStatusReq;
import com.zalnotia.meeu.network.bean.dating.GetMatchExperienceReq;
import com.zalnotia.meeu.network.bean.dating.GetMatchUserExpectReq;
import com.zalnotia.meeu.network.bean.dating.GetMatchUserSelfdescribeReq;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceReq;
import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoReq;
import com.zalnotia.meeu.network.bean.dating.QueryIsInterestedReq;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusReq;
import com.zalnotia.meeu.network.bean.user.GetMatchUserBaseReq;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoReq;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends BasePresenter<UserHomeView> implements UserHomeMarker {

    /**
     * Page size for every love-experience request, both the first-page loads and the paged loads.
     */
    private final int pageSize = 10;
    /**
     * These flags gate the own-profile chain: when a flag is true, its step calls the next step
     * instead of sending a request. This class only reads them, never sets them, so they keep
     * their values until other code changes them.
     */
    public boolean userBaseLoaded;
    public boolean currentStatusLoaded;
    public boolean privacyLoaded;
    public boolean eggInfoLoaded;
    public boolean selfdescribeLoaded;
    public boolean expectLoaded;
    public boolean experienceLoaded;
    public boolean photoLoaded;
    public boolean basicPerfectLoaded;

    /**
     * Passes the view to BasePresenter; every method below reads view to get the activity for its
     * observer.
     */
    public HomePresenter(UserHomeView view) {
        super(view);
    }

    @Override
    public void loadUserEggInfo(long userId) {
        // type is 0 when userId is the signed-in user and 1 otherwise. For example, if
        // AppConstants.userId is 42, then userId 42 gives 0 and userId 7 gives 1, matching the
        // fixed values that loadEggInfo and loadOtherEggInfo use. The result goes to
        // EggInfoRefreshObserver rather than the chain's EggInfoObserver.
        QueryEggInfoReq req = new QueryEggInfoReq();
        req.queryUserId = userId;
        req.type = AppConstants.userId == userId ? 0 : 1;
        RetrofitManager.getInstance().api().queryEggInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EggInfoRefreshObserver(this, view.getActivity(), "user/meeu/app/egg/queryEggInfo"));
    }

    /**
     * 请求自己的资料
     */
    public void loadUserBase() {
        // First link of the chain: if base info is already loaded, go straight to the current
        // status step.
        if (userBaseLoaded) {
            loadCurrentStatus();
        } else {
            // Only sends the request; nothing here calls loadCurrentStatus after it.
            RetrofitManager.getInstance().api().getUserBase(new BaseReq())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UserBaseObserver(this, view.getActivity(), "user/meeu/app/user/getUserBase"));
        }
    }

    /**
     * 请求自己的照片列表
     */
    @Override
    public void loadUserPhotos() {
        // Same endpoint as loadPhotos, but there is no photoLoaded check, so it always sends, and
        // it reports to UserListObserver2 instead of the chain's observer.
        RetrofitManager.getInstance().api().getListByUserId(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserListObserver2(this, view.getActivity(), "user/meeu/app/userPhoto/getListByUserId"));
    }

    /**
     * 请求自己完善度资料
     */
    @Override
    public void loadBasicPerfectInfo() {
        // Same endpoint as loadBasicPerfect, but it ignores basicPerfectLoaded and uses
        // PerfectObserver, so it always makes a fresh request outside the chain.
        RetrofitManager.getInstance().api().getBasicPerfect(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PerfectObserver(this, view.getActivity(), "user/meeu/app/user/getBasicPerfect"));
    }

    /**
     * Ignores userBaseLoaded and always refetches base info, using a different observer from the
     * one that starts the chain.
     */
    public void reloadUserBase() {
        RetrofitManager.getInstance().api().getUserBase(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserBaseObserver2(this, view.getActivity(), "user/meeu/app/user/getUserBase", false));
    }

    /**
     * 请求自己的全部资料
     */
    public void loadMyProfile() {
        // Shows the empty placeholder before the chain starts. If every flag is already set, the
        // chain ends immediately in view.resetPageState.
        view.showDefaultEmptyView();
        loadUserBase();
    }

    /**
     * 请求是否关注信息
     *
     * @param userId 对方用户id
     */
    public void loadIsInterested(long userId) {
        QueryIsInterestedReq req = new QueryIsInterestedReq();
        req.interestedUserId = userId;
        RetrofitManager.getInstance().api().queryIsInterested(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterestedObserver(this, view.getActivity(), "dating/meeu/app/userInterested/queryIsInterested", false));
    }

    /**
     * 或者自己的当前状态<br>
     */
    public void loadCurrentStatus() {
        // Second link: skip to the privacy step when status is already loaded.
        if (currentStatusLoaded) {
            loadPrivacy();
        } else {
            GetCurrentStatusReq req = new GetCurrentStatusReq();
            // The chain always queries the signed-in user's own status.
            req.queryUserId = AppConstants.userId;
            RetrofitManager.getInstance().api().getCurrentStatus(req)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CurrentStatusObserver(this, view.getActivity(), "user/meeu/app/user/getCurrentStatus"));
        }
    }

    /**
     * 或者其他人的当前状态
     *
     * @param userId 对方用户id
     */
    public void loadCurrentStatusOf(final long userId) {
        // Same endpoint as loadCurrentStatus but for any user id, with no flag check and its own
        // observer, so it never takes part in the chain.
        GetCurrentStatusReq req = new GetCurrentStatusReq();
        req.queryUserId = userId;
        RetrofitManager.getInstance().api().getCurrentStatus(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserStatusObserver(this, view.getActivity(), "user/meeu/app/user/getCurrentStatus", false));
    }

    /**
     * 请求用户权限
     */
    public void loadUserPrivilege(Long userId) {
        // Sends the given id unchanged as queryUserId; loadAll calls this for the user being
        // viewed.
        GetUserPrivilegeReq req = new GetUserPrivilegeReq();
        req.queryUserId = userId;
        RetrofitManager.getInstance().api().getUserPrivilege(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrivilegeObserver(this, view.getActivity(), "user/meeu/app/user/getUserPrivilege", false));
    }

    /**
     * 请求自己的数据保护信息
     */
    public void loadPrivacy() {
        // Third link: skip to the egg step when privacy data is already loaded.
        if (privacyLoaded) {
            loadEggInfo();
        } else {
            RetrofitManager.getInstance().api().getPrivacy(new BaseReq())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PrivacyObserver(this, view.getActivity(), "user/meeu/app/user/getPrivacy"));
        }
    }

    /**
     * 请求自己的蛋的信息
     */
    public void loadEggInfo() {
        // Fourth link: skip to the self-description step when egg info is already loaded.
        if (eggInfoLoaded) {
            loadSelfdescribe();
        } else {
            QueryEggInfoReq req = new QueryEggInfoReq();
            req.queryUserId = AppConstants.userId;
            // 0 marks the self query, the same value loadUserEggInfo picks when the id equals the
            // signed-in user.
            req.type = 0;
            RetrofitManager.getInstance().api().queryEggInfo(req)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EggInfoObserver(this, view.getActivity(), "user/meeu/app/egg/queryEggInfo"));
        }

    }

    /**
     * 请求别人的蛋的信息
     *
     * @param userId 对方用户id
     */
    public void loadOtherEggInfo(final long userId) {
        QueryEggInfoReq req = new QueryEggInfoReq();
        req.queryUserId = userId;
        // 1 marks a query about another user.
        req.type = 1;
        RetrofitManager.getInstance().api().queryEggInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EggInfoObserver2(this, view.getActivity(), "user/meeu/app/egg/queryEggInfo"));
    }

    /**
     * 请求自己的个人介绍
     */
    public void loadSelfdescribe() {
        // Fifth link: skip to the expectation step when the self-description is already loaded.
        if (selfdescribeLoaded) {
            loadExpect();
        } else {
            RetrofitManager.getInstance().api().getUserSelfdescribe(new BaseReq())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SelfDescribeObserver(this, view.getActivity(), "dating/meeu/app/dating/getUserSelfdescribe"));
        }
    }

    /**
     * 请求别人的个人介绍
     *
     * @param userId 对方用户id
     */
    public void loadMatchSelfdescribe(long userId) {
        GetMatchUserSelfdescribeReq req = new GetMatchUserSelfdescribeReq();
        req.matchUserId = userId;
        RetrofitManager.getInstance().api().getMatchUserSelfdescribe(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfDescribeObserver2(this, view.getActivity(), "dating/meeu/app/dating/getMatchUserSelfdescribe"));
    }

    /**
     * 请求自己的期望
     */
    public void loadExpect() {
        // Sixth link: skip to the experience step when expectations are already loaded.
        if (expectLoaded) {
            loadExperience();
        } else {
            RetrofitManager.getInstance().api().getUserExpect(new BaseReq())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExpectObserver(this, view.getActivity(), "dating/meeu/app/dating/getUserExpect"));
        }
    }

    /**
     * 请求别人的期望
     *
     * @param userId 对方用户id
     */
    public void loadMatchExpect(long userId) {
        GetMatchUserExpectReq req = new GetMatchUserExpectReq();
        req.matchUserId = userId;
        RetrofitManager.getInstance().api().getMatchUserExpect(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExpectObserver2(this, view.getActivity(), "dating/meeu/app/dating/getMatchUserExpect"));
    }

    /**
     * 请求自己的恋爱经历
     */
    public void loadExperience() {
        // Seventh link: skip to the photo step when experiences are already loaded.
        if (experienceLoaded) {
            loadPhotos();
        } else {
            GetMyExperienceReq req = new GetMyExperienceReq();
            // The chain fetches only page 1, with pageSize entries. Later pages go through
            // loadMyExperiencePage.
            req.pageNo = 1;
            req.pageSize = pageSize;
            RetrofitManager.getInstance().api().getMyExperience(req)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExperienceObserver(this, view.getActivity(), "dating/meeu/app/dating/getMyExperience"));
        }

    }

    /**
     * 请求别人的恋爱经历
     *
     * @param userId 对方用户id
     */
    public void loadMatchExperience(long userId) {
        // Always page 1 of the other user's experiences; loadMatchExperiencePage fetches later
        // pages.
        GetMatchExperienceReq req = new GetMatchExperienceReq();
        req.matchUserId = userId;
        req.pageNo = 1;
        req.pageSize = pageSize;
        RetrofitManager.getInstance().api().getMatchExperience(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExperienceObserver2(this, view.getActivity(), "dating/meeu/app/dating/getMatchExperience"));
    }

    /**
     * 请求自己的照片信息列表
     */
    public void loadPhotos() {
        // Eighth link: skip to the basic-completeness step when photos are already loaded.
        if (photoLoaded) {
            loadBasicPerfect();
        } else {
            RetrofitManager.getInstance().api().getListByUserId(new BaseReq())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UserListObserver(this, view.getActivity(), "user/meeu/app/userPhoto/getListByUserId"));
        }
    }

    /**
     * 请求别人的照片信息列表
     *
     * @param userId 对方用户Id
     */
    public void loadOtherSidePhotos(long userId) {
        GetOtherSideUserPhotoReq req = new GetOtherSideUserPhotoReq();
        req.theOtherSideUserId = userId;
        RetrofitManager.getInstance().api().getOtherSideUserPhoto(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoObserver(this, view.getActivity(), "dating/meeu/app/dating/getOtherSideUserPhoto"));
    }

    /**
     * 请求自己的必要完善信息
     */
    public void loadBasicPerfect() {
        // Last link: once this flag is set too, no request is sent and the view resets its page
        // state, which is where an all-loaded chain ends.
        if (basicPerfectLoaded) {
            view.resetPageState();
        } else {
            RetrofitManager.getInstance().api().getBasicPerfect(new BaseReq())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BasicPerfectObserver(this, view.getActivity(), "user/meeu/app/user/getBasicPerfect"));
        }
    }

    /**
     * 请求别人的基础信息
     *
     * @param userId     对方用户Id
     * @param switchPage 是否需要切换loading界面
     */
    public void loadMatchUserBase(long userId, boolean switchPage) {
        // With switchPage true the loading placeholder is shown first. The same flag is passed
        // twice to the observer, together with userId.
        if (switchPage) view.showDefaultEmptyView();
        GetMatchUserBaseReq req = new GetMatchUserBaseReq();
        req.matchUserId = userId;
        RetrofitManager.getInstance().api().getMatchUserBase(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MatchUserObserver(this, view.getActivity(), "user/meeu/app/user/getMatchUserBase",
                        switchPage, switchPage, userId));
    }

    /**
     * With refreshAll true, ten requests start at once: follow state, base info with no
     * placeholder, status, privilege, eggs, self-description, expectations, first experience page,
     * photos and call status. They are independent, so their results can arrive in any order. With
     * refreshAll false, only base info is requested, with the placeholder shown.
     */
    public void loadAll(long userId, boolean refreshAll) {
        if (refreshAll) {
            loadIsInterested(userId);
            loadMatchUserBase(userId, false);
            loadCurrentStatusOf(userId);
            loadUserPrivilege(userId);

            loadOtherEggInfo(userId);
            loadMatchSelfdescribe(userId);
            loadMatchExpect(userId);
            loadMatchExperience(userId);
            loadOtherSidePhotos(userId);
            loadCallStatus(userId);
        } else {
            loadMatchUserBase(userId, true);
        }
    }


    /**
     * 请求别人恋爱经历分页
     */
    public void loadMatchExperiencePage(long matchUserId, int pageNo) {
        // pageNo comes from the caller and is also handed to the observer, so the response can be
        // matched to the page that was asked for. For example, pageNo 3 asks for entries 21 to 30
        // when pageSize is 10.
        GetMatchExperienceReq req = new GetMatchExperienceReq();
        req.matchUserId = matchUserId;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        RetrofitManager.getInstance().api().getMatchExperience(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedExperienceObserver(this, view.getActivity(), "dating/meeu/app/dating/getMatchExperience", pageNo));
    }

    /**
     * 请求自己的恋爱经历分页
     */
    public void loadMyExperiencePage(int pageNo) {
        // Paged version of the chain's experience step; it does not read or affect
        // experienceLoaded.
        GetMyExperienceReq req = new GetMyExperienceReq();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        RetrofitManager.getInstance().api().getMyExperience(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExperienceListObserver(this, view.getActivity(), "dating/meeu/app/dating/getMyExperience", pageNo));
    }


    /**
     * 无感关注
     */
    public void setInterested(Long userId, boolean interested) {
        // The view's follow flag is updated before the request is sent, so the UI changes even if
        // the request later fails.
        view.showFlags(interested,true);
        AddUserInterestedReq req = new AddUserInterestedReq();
        req.interestedUserId = userId;
        req.isInterested = interested;
        // Following and unfollowing are logged as different analytics events, both tagged with the
        // same page label.
        if (interested)
        AnalyticsTracker.trackInterested("主页");
        else
        AnalyticsTracker.trackInterestedAccess("主页");
        // Broadcasts the change on the default EventBus as a TaggedValue with tag 5, the user id
        // and the new state, before the server has answered.
        EventBus.getDefault().post(new TaggedValue(5, req.interestedUserId, req.isInterested));

        // Unlike most requests in this class, this chain has no `.observeOn(...)` step; setBlack and
        // addLookTimes omit it too.
        RetrofitManager.getInstance().api().addUserInterested(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new AddInterestedObserver(this, view.getActivity(), "dating/meeu/app/userInterested/addUserInterested", false, req));
    }

    public void addUserNotRight2(Long userId){
        // Shows a loading indicator, logs the analytics event, then sends the request; the
        // observer receives userId.
        view.showLoading();
        AnalyticsTracker.trackInappropriate("主页");
        AddUserNotRightReq req = new AddUserNotRightReq();
        req.notRightUserId = userId;
        RetrofitManager.getInstance().api().addUserNotRight(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteObserver(this, view.getActivity(), "dating/meeu/app/userNotRight/addUserNotRight", userId));
    }

    /**
     * type is fixed at 1. RemoveUserObserver gets no activity, and with no main-thread step its
     * callbacks run off the main thread.
     */
    public void setBlack(Long userId){
        BlackSetReq req = new BlackSetReq();
        req.friendId = userId;
        req.type = 1;
        RetrofitManager.getInstance().api().blackSet(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new RemoveUserObserver(this, "dating/meeu/app/dating/blackSet", userId));
    }

    /**
     * 记录停留时长
     */
    public void addLookTimes(Long matchUserId, long looktimes) {
        // Fire-and-forget: a plain ApiObserver that gets only the endpoint path receives the
        // result.
        AddUserLookTimesReq req = new AddUserLookTimesReq();
        req.matchUserId = matchUserId;
        // Multiplies by 0.001 and rounds up, so 1500 becomes 2, 1000 becomes 1 and 1 becomes 1,
        // while 0 stays 0.
        req.looktimes = (long) Math.ceil(looktimes * 0.001);
        RetrofitManager.getInstance().api().addUserLookTimes(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("dating/meeu/app/dating/addUserLookTimes"));
    }

    /**
     * 请求帮别人看蛋
     */
    public void loadOthersEggInfo(EggInfo eggInfo, long currentPageUserId) {
        // eggInfo must not be null, because its type is read here; the same object is also handed
        // to the observer.
        QueryOthersEggInfoReq req = new QueryOthersEggInfoReq();
        req.friendUserId = currentPageUserId;
        // Only the egg's type is sent; the page user id identifies whose egg is being viewed.
        req.eggType = eggInfo.type;
        RetrofitManager.getInstance().api().queryOthersEggInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OtherEggInfoObserver(this, view.getActivity(), "user/meeu/app/egg/queryOthersEggInfo", eggInfo));
    }

    /**
     * 邀请上传精美照片
     */
    public void addPerfectPhotoInvite(long friendId) {
        // The invited user's id goes in toUserId. InviteObserver is built without the activity.
        AddUserPerfectPhotoInviteReq req = new AddUserPerfectPhotoInviteReq();
        req.toUserId = friendId;
        RetrofitManager.getInstance().api().addUserPerfectPhotoInvite(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteObserver(this, "dating/meeu/app/dating/addUserPerfectPhotoInvite"));
    }

    /**
     * 查询通话的状态
     */
    public void loadCallStatus(Long userId){
        // Also called from loadAll when refreshAll is true, alongside the other per-user requests.
        GetCallStatusReq req = new GetCallStatusReq();
        req.matchUserId = userId;
        RetrofitManager.getInstance().api().getCallStatus(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallStatusObserver(this, view.getActivity(), "dating/meeu/app/dating/getCallStatus"));
    }
}
