/*
 * Shows a scrolling list of match cards loaded from the match API, and reacts to filter taps,
 * lifecycle changes and EventBus events. onViewCreated wires up the refresh layout, the
 * RecyclerView and MatchCardAdapter, then checks whether a permanent location exists and, if it
 * does not, fetches the current position. loadMatches sends the one shared matchRequest, and
 * handleMatchResponse turns a response into adapter rows, where negative matchUserId values mark
 * non-user rows. Questionnaire messages wait in a queue and are shown one at a time, only while
 * the page is visible. Exposure counts are reported whenever the page leaves view.
 */
package app.home.match;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.TwitterLikeView;
import com.zalnotia.meeu.entity.msg.MsgBodyQuestionnaire;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.group.match.QuestionnaireAlertView;
import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.base.GetCurrentPositionReq;
import com.zalnotia.meeu.network.bean.base.GetCurrentPositionRes;
import com.zalnotia.meeu.network.bean.dating.AddUserInterestedReq;
import com.zalnotia.meeu.network.bean.match.AddLookedMatchUserReq;
import com.zalnotia.meeu.network.bean.match.GetUserMacthReq;
import com.zalnotia.meeu.network.bean.match.GetUserMacthResV5;
import com.zalnotia.meeu.network.bean.match.MatchDistance;
import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.zalnotia.meeu.network.bean.user.AddUserPermanentReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsTracker;
import app.ui.widget.MessageDialog;
import app.dao.relation.QuestionnaireMsgDao;
import app.event.DetailHolder;
import app.event.Payload;
import app.event.SoundSetting;
import app.event.TaggedValue;
import app.belsaza.CertConfirmDialog;
import app.album.photos.PhotoActionDialog;
import app.mainframe.callback.DistanceFilterFragment;
import app.dating.chat.VerifyState;
import app.ui.loading.BaseLoadingFragment;
import app.util.DateUtils;
import app.util.Logger;
import app.util.NumberUtils;
import app.util.PrefUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.tbruyelle.rxpermissions2.RxPermissions;

@SensorsDataFragmentTitle(title = "直遇")
public class MatchV5Fragment extends BaseLoadingFragment {
    public TextView filterView;
    public TextView titleView;
    public LinearLayout bottomBar;
    public TextView likeFilterView;
    public TextView moreFilterView;

    public ViewGroup contentContainer;

    public RxPermissions presenter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public MatchCardAdapter adapter;

    /**
     * saveUserPermanentLocation returns without a request while this is null.
     */
    public GetCurrentPositionRes currentPosition;

    /**
     * Holds the type of the last started load, which onRetry repeats.
     */
    public int currentType;

    /**
     * Holds the last response passed to handleMatchResponse; its codeRefush decides which closing
     * row is added.
     */
    public GetUserMacthResV5 matchResponse;

    /**
     * Set by applyRequirementsFilter so that the next reportExposureCount call only clears it
     * instead of reporting.
     */
    public boolean skipNextPause;

    public final String pageName = "Match3Fragment";

    public CertConfirmDialog realNameDialog;

    public Drawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    public String latitude;
    public String longitude;

    /**
     * Pending questionnaire messages, head first. The list is replaced by the stored messages on
     * the first resume and grows with each questionnaire DetailHolder event.
     */
    public ArrayList<MsgDetail> questionnaireQueue = new ArrayList<>();
    public QuestionnaireAlertView questionnaireAlert;
    /**
     * True from the moment a questionnaire leaves the queue until dismissQuestionnaireAlert or an
     * expiry check clears it, so only one is shown at a time.
     */
    public boolean questionnaireShowing;
    /**
     * True while the fragment is resumed and not hidden; questionnaires are only shown while it is
     * true.
     */
    public boolean visible;

    public boolean firstResume = true;
    /**
     * reportExposureCount reports this value and resets it to zero; a count of zero is never
     * reported.
     */
    public int exposureCount = 0;

    /**
     * Cleared on every full reload in loadMatches.
     */
    public Map<Integer, Boolean> lookedStates = new HashMap<>();

    /**
     * Users held back beyond the first ten while photo status is not set. It is null after a full
     * reload until handleMatchResponse needs it again, and it accumulates across pages until then.
     */
    public List<MatchUserInfo> overflowUsers = new ArrayList<>();

    /**
     * One request object is reused by every load, so the distance and coordinates set by a filter
     * stay in place for later pages.
     */
    public GetUserMacthReq matchRequest = new GetUserMacthReq();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RxPermissions(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set again in onHiddenChanged whenever the fragment is shown.
        activity.setTitle(R.string.group_home);
        View view = inflater.inflate(R.layout.group_home_fragment_match_v5, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews runs first because it also starts the permanent-location check, whose result
        // later changes contentContainer.
        bindViews(view);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_refresher);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.appmsg_list);
        recyclerView.setOnTouchListener(new ListTouchListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter only exists from this point on, and loadMatches and the event handlers
        // dereference it.
        adapter = new MatchCardAdapter(activity, new MatchAdapterCallback(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener(this));

        // Registration waits until the views and adapter exist, since the handlers use both;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Loads verification state through VerifyState, with LoginCheckCallback receiving the
        // result.
        registerStateListener();
    }

    public final void bindViews(View view) {
        contentContainer = (ViewGroup) view.findViewById(R.id.container);
        titleView = (TextView) view.findViewById(R.id.title);
        filterView = (TextView) view.findViewById(R.id.filter);
        bottomBar = (LinearLayout) view.findViewById(R.id.bottom_bar);
        likeFilterView = (TextView) view.findViewById(R.id.like_filter);
        moreFilterView = (TextView) view.findViewById(R.id.more_filter);

        filterView.setOnClickListener(new LocationClickListener(this));
        likeFilterView.setOnClickListener(new LocationClickListenerTwo(this));
        moreFilterView.setOnClickListener(new PermanentAddressClickListener(this));

        fetchPermanentExist();
    }

    public final void registerStateListener() {
        VerifyState.getInstance().loadAliyunRpbStatus(new LoginCheckCallback(this));
    }

    /**
     * Reloads the user code list into RefreshCallback; Payload events with codes 2, 4, 5 and 6
     * call this.
     */
    public final void registerMatchListener() {
        VerifyState.getInstance().loadUserCodeList(new RefreshCallback(this));
    }

    @Override
    public ViewGroup getContainer() {
        // Falls back to the base container while no view exists.
        if (getView() != null) {
            return (ViewGroup) getView().findViewById(R.id.loading_container);
        }
        return super.getContainer();
    }

    @Override
    public View getContentView() {
        if (getView() != null) {
            return getView().findViewById(R.id.content);
        }
        return super.getContentView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment can still be resumed, so visibility follows isHidden rather than the
        // resume alone.
        if (!isHidden()) {
            visible = true;
            MobclickAgent.onPageStart(pageName);
        } else {
            visible = false;
        }

        // Stored questionnaires are loaded only on the first resume. Each later visible resume
        // instead posts RefreshListTask 500 ms later.
        if (firstResume) {
            firstResume = false;
            // This replaces the in-memory queue, so any message queued before the first resume is
            // dropped from it.
            questionnaireQueue = QuestionnaireMsgDao.getInstance(activity).getAllMsgs();
            if (questionnaireQueue.size() > 0 && visible) {
                showNextQuestionnaire();
            }
        } else if (visible) {
            getView().postDelayed(new RefreshListTask(this), 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // visible is cleared first, so a questionnaire event arriving while paused only queues its
        // message.
        visible = false;
        // The work is skipped while hidden, because onHiddenChanged(true) has already reported
        // exposure and ended the page.
        if (!isHidden()) {
            reportExposureCount();
            MobclickAgent.onPageEnd(pageName);
            // LoadMoreTask runs 200 ms later on the view's message queue.
            getView().postDelayed(new LoadMoreTask(this), 200);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing mirror pause and resume for tab switches. Hiding also drops the
        // questionnaire alert, and showing retries the queue.
        if (hidden) {
            visible = false;
            MobclickAgent.onPageEnd(pageName);
            reportExposureCount();
            dismissQuestionnaireAlert();
        } else {
            visible = true;
            activity.setTitle(R.string.group_home);
            MobclickAgent.onPageStart(pageName);
            showNextQuestionnaire();
        }
    }

    public final void dismissQuestionnaireAlert() {
        // The flag is cleared even when no alert exists yet, so the next showNextQuestionnaire
        // call can proceed.
        questionnaireShowing = false;
        if (questionnaireAlert != null) {
            questionnaireAlert.cancelAndReset();
        }
    }

    public final void showNextQuestionnaire() {
        // Returns unchanged when there is no view, when the page is not visible, when a
        // questionnaire is already showing, or when the queue is empty.
        if (getView() == null || !visible || questionnaireShowing || questionnaireQueue.size() == 0) {
            return;
        }

        questionnaireShowing = true;
        MsgDetail questionnaire = questionnaireQueue.remove(0);
        // The message is deleted from storage as soon as it is dequeued, so it is not reloaded
        // later even if it turns out to be expired.
        QuestionnaireMsgDao.getInstance(activity).deleteById(questionnaire.msgId);
        MsgBodyQuestionnaire mb = (MsgBodyQuestionnaire) questionnaire.getMsgBody();
        // An expired questionnaire is skipped by clearing the flag and recursing to the next one;
        // the recursion ends when the queue is empty or an unexpired one is found.
        if (DateUtils.isBeforeNow(mb.noticeOverTime)) {
            questionnaireShowing = false;
            showNextQuestionnaire();
        } else {
            // Waits 1000 ms while questionnaireAlert is still null and posts with no delay once it
            // exists.
            long time = questionnaireAlert == null ? 1000 : 0;
            getView().postDelayed(new ShowQuestionnaireTask(this, mb), time);
        }
    }

    public final void showLoginDialog() {
        new PhotoActionDialog(activity, new StoragePermissionRequest(this), "登录弹窗").show();
    }

    public final boolean showRealNameDialog() {
        // The stored state defaults to -2 when unset, and only the value 1 suppresses the dialog.
        // The return value tells the caller whether a dialog was shown.
        int realNameState = PrefUtils.getInt(activity, "RPStatus", -2);
        if (realNameState == 1) {
            return false;
        }

        // One dialog instance is created lazily and reused for later calls.
        if (realNameDialog == null) {
            realNameDialog = new CertConfirmDialog(activity);
        }
        realNameDialog.show();
        return true;
    }

    /**
     * The coordinates are only stored here; a filter method copies them into matchRequest.
     */
    public void setLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final void saveUserPermanentLocation() {
        if (currentPosition == null) {
            return;
        }

        AddUserPermanentReq req = new AddUserPermanentReq();
        // currentPosition.data must be non-null. Ids arrive as strings and are converted with
        // NumberUtils.parseIntOrZero, while the names are copied unchanged.
        req.permanentProvinceId = NumberUtils.parseIntOrZero(currentPosition.data.provinceId);
        req.permanentProvince = currentPosition.data.province;
        req.permanentCityId = NumberUtils.parseIntOrZero(currentPosition.data.cityId);
        req.permanentCity = currentPosition.data.city;
        req.permanentDistrictId = NumberUtils.parseIntOrZero(currentPosition.data.districtId);
        req.permanentDistrict = currentPosition.data.district;

        RetrofitManager.getInstance().api().addUserPermanent(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DismissOnSuccessObserver(this, "user/meeu/app/user/addUserPermanent"));
    }

    public void applyDistanceFilter() {
        // Ignored while the loading view shows, which is the same guard loadMatches uses.
        if (isLoadingShowing()) {
            return;
        }
        // The distance ("-1" when nothing is stored) and the coordinates are written into the
        // shared request before the type-3 load reads it.
        matchRequest.distance = loadDistance();
        matchRequest.latitude = latitude;
        matchRequest.longitude = longitude;
        loadMatches(3);

        AnalyticsTracker.trackDisScreen(matchRequest.distance);
        AnalyticsTracker.trackMeetLoadMore("距离筛选");
    }

    public void applyRequirementsFilter() {
        if (isLoadingShowing()) {
            return;
        }

        matchRequest.distance = loadDistance();
        matchRequest.latitude = latitude;
        matchRequest.longitude = longitude;
        // Opening the requirements screen pauses this fragment, and this flag makes that pause
        // skip exposure reporting.
        skipNextPause = true;
        BasicRequirementsModifyActivity.start(activity, null);
    }

    @Override
    public void onRetry() {
        loadMatches(currentType);
    }

    /**
     * Both the failure view and the loading view use the transparent placeholder.
     */
    @Override
    public void showDefaultLoadFail() {
        super.showLoadFail(0, placeholder);
    }

    @Override
    public void showDefaultLoading() {
        super.showLoading(R.string.loading, placeholder);
    }

    /**
     * Started only from onPermanentExist when no permanent location exists;
     * CurrentPositionObserver handles the response.
     */
    public final void fetchCurrentPosition() {
        RetrofitManager.getInstance().api().getCurrentPosition(new GetCurrentPositionReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CurrentPositionObserver(this, "base/meeu/app/base/getCurrentPosition"));
    }

    public final void fetchPermanentExist() {
        RetrofitManager.getInstance().api().getUserExistPermanent(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserExistPermanentObserver(this, "user/meeu/app/user/getUserExistPermanent"));
    }

    /**
     * Receives the result of the check started in bindViews. A stored permanent location hides
     * contentContainer with no further request; otherwise the container appears and the current
     * position is fetched.
     */
    public final void onPermanentExist(boolean exists) {
        if (exists) {
            contentContainer.setVisibility(View.GONE);
            return;
        }
        contentContainer.setVisibility(View.VISIBLE);
        fetchCurrentPosition();
    }

    public final String loadDistance() {
        String value = "-1";
        MatchDistance data = MatchDistance.getFromLocal();
        if (data != null) {
            value = data.distance;
        }
        return value;
    }

    public final void reportExposureCount() {
        // Example: with a count of 7 and the skip flag set, the first call only clears the flag
        // and keeps 7. The next call then reports 7 and resets the count to 0.
        if (skipNextPause) {
            skipNextPause = false;
        } else {
            if (exposureCount > 0) {
                AnalyticsTracker.trackHomePageNew(exposureCount);
                exposureCount = 0;
            }
        }
    }

    /**
     * The positive button, the negative button and cancellation each get their own listener
     * holding this fragment; showConfirmDialog follows the same pattern.
     */
    public final void showSelectDialog(String msg) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.menu_vip_level, new DialogCloseClickListener(this));
        dialog.setNegativeButton(R.string.cancel, new VipDialogClickListener(this));
        dialog.setOnCancelListener(new VipDialogCancelListener(this));
        dialog.show();
    }

    public final void showConfirmDialog(String msg) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.group_chat_text, new ChatClickListener(this));
        dialog.setNegativeButton(R.string.cancel, new VipUpgradeClickListener(this));
        dialog.setOnCancelListener(new ChatDialogCancelListener(this));
        dialog.show();
    }

    /**
     * Sends the ids the adapter returns for this position. There is no observeOn, so the
     * ApiObserver callbacks are not moved to the main thread.
     */
    public final void addLookedMatchUser2(int position) {
        MatchCardAdapter adapter = this.adapter;
        if (adapter != null) {
            List<Long> itemList = adapter.getMatchUserIds(position);
            AddLookedMatchUserReq req = new AddLookedMatchUserReq();
            req.matchUserIdList = itemList;
            RetrofitManager.getInstance().api().addLookedMatchUser(req)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<>("match/meeu/app/match/v5/addLookedMatchUser"));
        }
    }

    public final void loadMatches(int type) {
        // A load requested while the loading view is up is dropped.
        if (isLoadingShowing()) {
            return;
        }

        // Type 1 on a non-empty list appends a page. Any other type, or type 1 on an empty list,
        // resets the list.
        if (type == 1 && adapter.getItemCount() > 0) {
            // -10 marks the "loading more" footer row, -11 a footer row that can be reused for it
            MatchUserInfo info = adapter.getLastItem();
            // A loading footer already at the end stops a second append.
            if (info.matchUserId.longValue() == -10L) {
                return;
            }

            // The reusable footer is converted in place, and only that last row is redrawn.
            if (info.matchUserId.longValue() == -11L) {
                info.matchUserId = -10L;
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            } else {
                MatchUserInfo node = new MatchUserInfo();
                node.matchUserId = -10L;
                adapter.addItem(node);
            }
        } else {
            // On a full reload the looked states, held-back users and rows are all dropped before
            // the request.
            lookedStates.clear();
            overflowUsers = null;
            adapter.clear();
            // Type 1001 reloads without showing the loading view.
            if (type != 1001) {
                showDefaultLoading();
            }
        }

        // Recorded before the request so that onRetry repeats this type.
        currentType = type;

        AnalyticsTracker.beginTimer("getUserMacth");
        // Types 1001 and 0 are sent as matchType 1, and other types go as they are. For example,
        // loadMatches(3) sends 3 and loadMatches(4) sends 4.
        if (type == 1001 || type == 0) {
            matchRequest.matchType = 1;
        } else {
            matchRequest.matchType = type;
        }
        // Results arrive on the main thread through MatchListObserver.
        RetrofitManager.getInstance().api().getUserMacthV5(matchRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MatchListObserver(this, activity, "match/meeu/app/match/v5/getUserMacth", false));
    }

    /**
     * res.data and its user list must be non-null. The resulting rows are appended to the adapter,
     * never set in place of its contents.
     */
    public final void handleMatchResponse(GetUserMacthResV5 res) {
        Logger.debug("match size=" + res.data.userMatchInfoResList.size());
        matchResponse = res;
        List<MatchUserInfo> list = new ArrayList<>();
        List<MatchUserInfo> userMatchInfoResList = res.data.userMatchInfoResList;
        int size = userMatchInfoResList.size();
        // The VerifyState checks run in this order, and only the first true branch decides the
        // marker rows.
        if (!VerifyState.getInstance().isPhotoStatus()) {
            // only the first ten users are shown, the rest wait until the photo state changes
            if (size > 10) {
                // Example: 14 users give rows 0 to 9, a -199999 row at index 10, and users 10 to
                // 13 added to overflowUsers.
                list.addAll(userMatchInfoResList.subList(0, 10));
                if (overflowUsers == null) {
                    overflowUsers = new ArrayList<>();
                }
                overflowUsers.addAll(userMatchInfoResList.subList(10, size));
                MatchUserInfo info = new MatchUserInfo();
                info.matchUserId = -199999L;
                list.add(10, info);
            } else {
                list.addAll(res.data.userMatchInfoResList);
                // With 1 to 10 users the -199999 row goes after the last user; an empty response
                // gets no marker row.
                if (size > 0) {
                    MatchUserInfo info = new MatchUserInfo();
                    info.matchUserId = -199999L;
                    list.add(size, info);
                }
            }
        } else if (VerifyState.getInstance().hasCode700000()) {
            // a card row follows every ten users
            list.addAll(userMatchInfoResList);
            // Example: 25 users give a count of 2. i=1 inserts at index 10 and i=2 at index 21,
            // which after the first insertion again lands right after the 20th user, leaving 27
            // rows. Exactly 10 users put one row at the end, and fewer than 10 put none. One
            // shared MatchUserInfo fills every slot.
            int count = list.size() / 10;
            MatchUserInfo info = new MatchUserInfo();
            info.matchUserId = -700000L;
            for (int i = 1; i <= count; i++) {
                list.add(i * 10 + i - 1, info);
            }
        } else if (VerifyState.getInstance().hasCode700003()) {
            // Uses the same every-ten placement as above, with -700003 rows.
            list.addAll(userMatchInfoResList);
            int count = list.size() / 10;
            MatchUserInfo info = new MatchUserInfo();
            info.matchUserId = -700003L;
            for (int i = 1; i <= count; i++) {
                list.add(i * 10 + i - 1, info);
            }
        } else if (VerifyState.getInstance().hasCode700004()) {
            // Uses the same every-ten placement, with -700004 rows.
            list.addAll(userMatchInfoResList);
            int count = list.size() / 10;
            MatchUserInfo info = new MatchUserInfo();
            info.matchUserId = -700004L;
            for (int i = 1; i <= count; i++) {
                list.add(i * 10 + i - 1, info);
            }
        } else if (VerifyState.getInstance().hasCode700001()) {
            // Uses the same every-ten placement, with -700001 rows.
            list.addAll(userMatchInfoResList);
            int count = list.size() / 10;
            MatchUserInfo info = new MatchUserInfo();
            info.matchUserId = -700001L;
            for (int i = 1; i <= count; i++) {
                list.add(i * 10 + i - 1, info);
            }
        } else {
            // With none of these states set, the users are appended with no marker rows.
            list.addAll(userMatchInfoResList);
        }
        // A codeRefush equal to "700002" adds one closing row. It is -700002 when the adapter
        // already holds rows and -299999 when the adapter is empty.
        if (String.valueOf(700002L).equals(matchResponse.codeRefush)) {
            if (adapter.getItemCount() > 0) {
                MatchUserInfo info = new MatchUserInfo();
                info.matchUserId = -700002L;
                list.add(info);
            } else {
                MatchUserInfo info = new MatchUserInfo();
                info.matchUserId = -299999L;
                list.add(info);
            }
        } else if (list.size() == 0) {
            if (adapter.getItemCount() > 0) {
                MatchUserInfo info = new MatchUserInfo();
                info.matchUserId = -399999L;
                list.add(info);
            } else {
                MatchUserInfo info = new MatchUserInfo();
                info.matchUserId = -399998L;
                list.add(info);
            }
        }
        // Rows are only appended, so a full reload relies on loadMatches having cleared the
        // adapter first.
        adapter.appendItems(list);
    }

    public final void saveDistanceFromResponse(GetUserMacthResV5 res) {
        // Stores the response's distance data through MatchDistance.saveToLocal before the parent
        // is refreshed.
        MatchDistance.saveToLocal(res.data.userDistanceRsRes);
        // The parent is refreshed only when it is the home tab's DistanceFilterFragment. The
        // instanceof check is already false for a null parent.
        if (getParentFragment() != null && getParentFragment() instanceof DistanceFilterFragment) {
            ((DistanceFilterFragment) getParentFragment()).loadDistanceText();
        }
    }

    public final void toggleInterested(MatchUserInfo info, ImageView imageView, TwitterLikeView view) {
        // The flag, the icon and the like view change at once, before the request is sent.
        // LikeObserver receives the same info and views along with the response.
        info.isInterested ^= true;
        imageView.setImageResource(info.isInterested ? R.drawable.ic_face_action_like_h : R.drawable.ic_face_action_like_v5);
        view.setChecked(info.isInterested);
        if (info.isInterested) {
            AnalyticsTracker.trackInterested("首页");
        } else {
            AnalyticsTracker.trackCancelInterested("首页");
        }
        AddUserInterestedReq req = new AddUserInterestedReq();
        // The row's matchUserId is sent as the target user.
        req.interestedUserId = info.matchUserId;
        req.isInterested = info.isInterested;
        RetrofitManager.getInstance().api().addUserInterested(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LikeObserver(this, activity, "dating/meeu/app/userInterested/addUserInterested", false, info, imageView, view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SoundSetting event) {
        // ringMode 3 hides contentContainer, and other values leave it unchanged.
        if (event.ringMode == 3) {
            contentContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DetailHolder event) {
        MsgDetail detail = event.detail;
        // Only questionnaire messages are queued. showNextQuestionnaire then shows one at once if
        // none is showing and the page is visible.
        if (detail != null && MsgType.Questionnaire.equals(detail.msgType)) {
            questionnaireQueue.add(event.detail);
            showNextQuestionnaire();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue event) {
        // Type 5 carries a boolean interest flag in payload and the user id in time. The first row
        // whose matchUserId equals that id is updated, and only that row is redrawn.
        if (5 == event.type) {
            boolean isInterested = (boolean) event.payload;
            if (adapter.getItemCount() > 0) {
                int position = -1;
                for (int i = 0; i < adapter.getItemCount(); i ++) {
                    MatchUserInfo info = adapter.getItem(i);
                    if (info.matchUserId.equals(event.time)) {
                        info.isInterested = isInterested;
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload event) {
        if (9 == event.code) {
            // With subCode 1, the last row is removed, the held-back users are appended, and photo
            // status is set. Later responses therefore skip the ten-user limit.
            if (event.subCode == 1) {
                adapter.remove(adapter.getItemCount() - 1);
                if (overflowUsers != null && overflowUsers.size() > 0) {
                    adapter.appendItems(overflowUsers);
                }
                overflowUsers = null;
                VerifyState.getInstance().setPhotoStatus(true);
            }
        } else if (2 == event.code || 4 == event.code || 5 == event.code || 6 == event.code) {
            registerMatchListener();
        } else if (3 == event.code) {
            loadMatches(3);
            AnalyticsTracker.trackMeetLoadMore("查找保存");
        } else if (12 == event.code) {
            loadMatches(4);
            AnalyticsTracker.trackMeetLoadMore("查找保存");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4097 hides contentContainer only when a result intent comes back.
        if (requestCode == 4097) {
            if (data == null) {
                return;
            }

            contentContainer.setVisibility(View.GONE);
        }
    }
}
