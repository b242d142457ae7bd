/*
 * A one-to-one chat screen with the user whose id arrives in the intent. Message history is read
 * from the local message database a page at a time, and the server log is used when local data is
 * thin or runs out. Text, quick messages and images go out through a sender object bound to the
 * current user. Events from other parts of the app arrive through EventBus and are turned into
 * handler messages or direct view updates. The presenter's callbacks drive the invite button,
 * online and read icons, and the intimacy bar. The fields userId, messageList and historyEndTime
 * are shared by all these paths, and onNewIntent resets them when a different user is opened.
 */
package com.zalnotia.meeu.group.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgDraft;
import com.zalnotia.meeu.entity.msg.MsgMain;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.DeleteByIdReq;
import com.zalnotia.meeu.network.bean.message.GetMessageLogListReq;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.widget.MessageDialog;
import app.dao.relation.IntimacyStatusDao;
import app.dao.relation.MsgDraftDao;
import app.dao.relation.UserRelationDao;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.P2PMsgDatabase;
import app.event.MsgNotifier;
import app.event.Payload;
import app.event.TaggedValue;
import app.album.photos.PhotoActionDialog;
import app.home.presenter.ReportDialog;
import app.belsaza.CertConfirmDialog;
import app.dating.ui.ChatMessageCallback;
import app.dating.ui.IntimacyStatusRunnable;
import app.dating.ui.ChatStatusRunnable;
import app.dating.ui.PrivateChatTimer;
import app.dating.ui.ChatAnimationListener;
import app.dating.ui.HideChatViewRunnable;
import app.dating.ui.PrivateMessageClickListener;
import app.dating.ui.PrivateChatPermissionCallback;
import app.dating.ui.DatingPresenter;
import app.dating.ui.PrivateChatImagePicker;
import app.dating.ui.MessageLogObserver;
import app.dating.ui.MsgHelper;
import app.dating.ui.ChatMessageHandler;
import app.dating.ui.ChatActionClickListener;
import app.dating.ui.ChatTipClickListener;
import app.dating.ui.ChatPermissionObserver2;
import app.dating.ui.PrivateChatCallback;
import app.dating.ui.PrivateChatOptionClickListener;
import app.dating.ui.RelationPickerDialog;
import app.dating.ui.PrivateChatCallback2;
import app.dating.ui.AnimDismissListener;
import app.dating.ui.MaskInviteRunnable;
import app.dating.ui.EmojiToggleListener;
import app.dating.ui.EmojiInputListener;
import app.dating.ui.ChatInputWatcher;
import app.dating.ui.PrivateChatRefreshListener;
import app.dating.ui.ChatLayoutListener;
import app.dating.ui.PrivateChatActionCallback;
import app.dating.ui.PrivateChatSendObserver;
import app.dating.ui.MessageListAdapter;
import app.dating.ui.ChatCallback;
import app.dating.ui.MessageOptionsDialog;
import app.dating.ui.PrivateChatSender;
import app.album.picker.AlbumNavigator;
import app.analytics.AnalyticsTracker;
import app.dating.chat.ChatRelationHelper;
import app.dating.chat.ResponseRateManager;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.util.StringUtils;
import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.KeyboardUtils;
import app.util.Logger;
import app.nim.NimChatHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the presenter's ChatCallback. It is also the touch listener for the input box and
 * message list, so it can close the emoji panel and the keyboard. Each ChatCallback method first
 * checks the userId it receives against the current one, so a reply for a conversation left
 * through onNewIntent changes nothing.
 */
public class PrivateChatActivity extends BaseMvpActivity<DatingPresenter> implements ChatCallback, View.OnTouchListener {
    public MessageDialog messageDialog;
    public PhotoActionDialog photoActionDialog;
    public CertConfirmDialog certConfirmDialog;
    public MessageOptionsDialog optionsDialog;
    public ReportDialog reportDialog;
    public View backButton;
    public View optionsButton;
    public TextView titleText;
    public ImageView onlineIcon;
    public ImageView unreadIcon;
    public View photoButton;
    public ImageView sendButton;
    public EditText inputEdit;
    public CheckBox emojiCheckBox;
    public EmojiModule emojiModule;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View inviteButton;
    public TextView inviteText;
    public View inviteLoading;
    public ViewGroup intimacyLayout;
    public ProgressBar intimacyProgress;
    public View notRightBanner;
    public View tipButton;
    public TextView intimacyText;
    public TextView animText;
    public LinearLayout sendTipLayout;
    /**
     * Holds the invite state last set by showMsgCount. Null hides the button, 0 or 3 offer an
     * invite, 1 shows it as sending, and any other value hides it. onNewIntent sets it back to
     * null.
     */
    public Integer inviteStatus;
    public Integer inviteSubStatus;
    /**
     * Set by MessageLoadTask once a short page or a user-card boundary shows that no older local
     * history is left. onNewIntent sets it back to false.
     */
    public boolean noMoreHistory;
    /**
     * Paging cursor: the msgTime of the oldest message in messageList, or null before anything has
     * loaded.
     */
    public String historyEndTime;
    public MessageListAdapter messageAdapter;
    public PrivateChatSender chatSender;
    public AlbumNavigator albumNavigator;
    public Long userId;
    public String userName;
    public String headPicUrl;
    public IntimacyStatusLog intimacyLog;
    public MsgDraft draft;
    public String accessSource;
    public long enterTime;
    public boolean isForeground;
    public boolean voiceMode;
    public boolean recording;
    /**
     * These message codes are posted to handler by the EventBus subscriber and by the presenter
     * callbacks, so list changes happen in ChatMessageHandler and not on the posting thread.
     */
    public final int whatNewMessage = 101;
    public final int whatMsgReceived = 102;
    public final int whatMsgSent = 103;
    public final int whatMsgUpdated = 104;
    public final int whatRefresh = 105;
    /**
     * Serves as the local page size and as the threshold for deciding that history has ended. It
     * is also the page size for server requests when the local data runs out.
     */
    public final int pageSize = 20;
    /**
     * Kept oldest first. Each older page is prepended as a block, so index 0 always holds the
     * oldest message loaded, and the paging cursor is read from it.
     */
    public ArrayList<MsgDetail> messageList = new ArrayList<>();
    /**
     * Lets onResume tell the first resume, which follows the loading in initListeners, from later
     * returns to the screen.
     */
    public boolean resumedOnce = false;
    public Handler handler = new Handler(new ChatMessageHandler(this));
    /**
     * Runs for 15 seconds with a tick each second. It is cancelled on send, pause, destroy and
     * user switch, so it only runs while the user stays idle on this chat.
     */
    public CountDownTimer timer = new PrivateChatTimer(this, 15 * 1000L, 1000L);

    /**
     * Loads one page of local history older than the current top message, off the main thread. It
     * prepends the page and decides whether more history exists or the server must be asked.
     * onPreExecute and onPostExecute run on the main thread, so they can read and change
     * messageList and the views directly.
     */
    public class MessageLoadTask extends AsyncTask<Void, Void, ArrayList<MsgDetail>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The cursor is taken on the main thread before the background query. With an empty
            // list it is null, which asks for the newest page.
            historyEndTime = messageList.size() > 0 ? messageList.get(0).msgTime : null;
        }

        @Override
        public ArrayList<MsgDetail> doInBackground(Void... params) {

            // The background step only reads the database. It never touches messageList, so the
            // list is changed by onPostExecute alone.
            ArrayList<MsgDetail> result = P2PMsgDatabase.getInstance(activity).listMsgDetails(userId, historyEndTime, pageSize);
            // Reversing puts the batch into the same order as messageList, so it can be inserted
            // at index 0 without reordering.
            Collections.reverse(result);

            return result;
        }

        @Override
        public void onPostExecute(ArrayList<MsgDetail> result) {
            super.onPostExecute(result);


            // Two cases end local history. The first is fewer rows than requested: for example 7
            // rows against 20 means nothing older is left. The second is a full page of 20 whose
            // oldest row is a user card.
            if (result.size() < pageSize) {
                // 取到的是空的，或者结果不足取的数据量，说明不会再有更多了
                noMoreHistory = true;
            } else if (result.size() == pageSize &&
                    MsgType.UserCard.equals(result.get(0).msgType)) {
                noMoreHistory = true;
            }

            // On a first load, a batch made of nothing but a user card is dropped. The empty
            // branch below then fetches from the server instead.
            if (messageList.size() == 0 && result.size() == 1 &&
                    MsgType.UserCard.equals(result.get(0).msgType)) {
                result.remove(0);
            }

            // A user card at the top of the batch is kept only when its server logs have been
            // fully loaded. In that case its loadStatus is reset to 0, unless other rows came with
            // it and it already holds 2, and pull-to-refresh is turned off because nothing older
            // can exist. A card that is not yet complete is removed so it is not shown.
            if (result.size() > 0 && MsgType.UserCard.equals(result.get(0).msgType)) {
                MsgBodyUserCard bodyUserCard = (MsgBodyUserCard) result.get(0).getMsgBody();
                if (bodyUserCard.serverMsgLogsLoadComplete) {
                    if (result.size() == 1) {
                        bodyUserCard.loadStatus = 0;
                    } else if (bodyUserCard.loadStatus != 2) {
                        bodyUserCard.loadStatus = 0;
                    }
                    refreshLayout.setEnabled(false);
                } else {
                    result.remove(0);
                }


            }

            // 第一次加载时清除未读数
            if (result.size() > 0) {
                // Read status is sent only for the first batch of a conversation, not each time
                // older history is paged in.
                if (messageList.size() == 0) {
                    MsgHelper.markRead(userId);
                }
                messageList.addAll(0, result);
                messageAdapter.refreshData();

                // When an older page is prepended, the view scrolls to the message that used to be
                // on top. For example, with 20 shown and 20 added, position 20 is the previous
                // first message. On a first load it scrolls to the newest row, result.size() - 1.
                if (messageList.size() > result.size()) {
                    recyclerView.scrollToPosition(result.size());
                } else {
                    recyclerView.scrollToPosition(result.size() - 1);
                }

                // 本地消息过少时，从服务器拉取 10 条
                if ((messageList.size() == result.size() && result.size() < 5) &&
                        !MsgType.UserCard.equals(result.get(0).msgType)) {
                    loadMessageLog(10, null);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            } else {
                // An empty batch on a first load asks the server for the newest 10. When messages
                // are already shown, it asks for a full page older than the current top message's
                // time.
                if (messageList.size() == 0) {
                    loadMessageLog(10, null);
                } else {
                    loadMessageLog(pageSize, messageList.get(0).msgTime);
                }



            }
        }
    }

    @Override
    public DatingPresenter createPresenter() {
        return new DatingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_chat;
    }

    /**
     * Writes the input text as this user's draft, but only when it differs from the draft loaded
     * at open. Before the first draft it creates a conversation row if none exists, and it
     * announces the change with a type-7 TaggedValue. An empty input deletes the stored draft only
     * when one was loaded.
     */
    public final void saveDraft() {
        if (inputEdit == null) {
            return;
        }

        String newText = inputEdit.getText().toString().trim();
        if (newText.length() > 0) {
            // Comparing against the loaded draft avoids rewriting and re-announcing an unchanged
            // draft when the screen is closed.
            if (draft == null || !Objects.equals(newText, draft.content)) {
                // 没有会话记录时先创建一条
                MsgMain main = MsgMainDatabase.getInstance(this).findMsgMain(userId);
                if (main == null) {
                    main = new MsgMain();

                    main.userId = userId;
                    main.userName = userName;
                    main.userHeadPic = headPicUrl;

                    UserRelation relation = UserRelationDao.getInstance(this).getByUserId(userId);
                    if (relation != null) {
                        // msgState becomes 3 only when the other user sent a request (requestMe 1)
                        // that has not got a response of 1. Every other case, including no
                        // relation at all, uses 0.
                        if (relation.requestMe == 1) {
                            if (relation.response == 1) {
                                main.msgState = 0;
                            } else {
                                main.msgState = 3;
                            }
                        } else {
                            main.msgState = 0;
                        }
                        // 并且更新一下信息
                        if (StringUtils.isEmptyOrNull(relation.userName)) {
                            relation.userName = userName;
                            relation.userHeadPic = headPicUrl;
                            UserRelationDao.getInstance(this).replaceRelation(relation);
                        }
                    } else {
                        main.msgState = 0;
                    }
                    MsgMainDatabase.getInstance(this).insertMsgMain(main);
                }
                MsgDraft msgDraft = new MsgDraft(userId, newText);
                MsgDraftDao.getInstance(this).save(msgDraft);
                // The draft object travels with the event, while the deletion event below carries
                // only the user id.
                EventBus.getDefault().post(new TaggedValue(7, userId.longValue(), msgDraft));
            }
        } else {
            if (draft != null) {
                MsgDraftDao.getInstance(this).deleteByUserId(userId);
                EventBus.getDefault().post(new TaggedValue(7, userId.longValue()));
            }
        }
    }

    /**
     * The sender is tied to the current userId, name and picture at creation time, so onNewIntent
     * cancels the old one and builds a new one when the user changes.
     */
    public final PrivateChatSender createSender() {
        return new PrivateChatSender(activity, userId, userName, headPicUrl, new ChatMessageCallback(this));
    }

    /**
     * Only finds and stores views. initViews and initListeners use these fields, so this must have
     * run before them.
     */
    @Override
    public void initData() {
        backButton = findViewById(R.id.button_back);
        optionsButton = findViewById(R.id.button_options);
        titleText = (TextView) findViewById(R.id.text_title);
        onlineIcon = (ImageView) findViewById(R.id.icon_online);
        unreadIcon = (ImageView) findViewById(R.id.icon_unread);

        photoButton = findViewById(R.id.button_photo);
        sendButton = (ImageView) findViewById(R.id.button_send);

        inputEdit = (EditText) findViewById(R.id.edit_input);
        emojiCheckBox = (CheckBox) findViewById(R.id.edit_emoji);
        emojiModule = (EmojiModule) findViewById(R.id.module_emoji);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frame_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.list_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        inviteButton = findViewById(R.id.button_invite);
        inviteText = (TextView) findViewById(R.id.text_invite);
        inviteLoading = findViewById(R.id.image_loading);

        intimacyLayout = (ViewGroup) findViewById(R.id.layout_intimacy);
        notRightBanner = findViewById(R.id.layout_not_right_banner);
        tipButton = findViewById(R.id.button_tip);
        intimacyProgress = (ProgressBar) findViewById(R.id.progress_intimacy);
        intimacyText = (TextView) findViewById(R.id.text_intimacy);
        animText = (TextView) findViewById(R.id.text_anim);
        sendTipLayout = (LinearLayout) findViewById(R.id.layout_tip);
    }

    /**
     * Wires clicks on the six buttons to onClick. Touches on the input box and the message list go
     * to onTouch, which closes the emoji panel.
     */
    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        emojiCheckBox.setOnCheckedChangeListener(new EmojiToggleListener(this));
        emojiModule.setEventListener(new EmojiInputListener(this));
        inputEdit.setOnTouchListener(this);
        inputEdit.addTextChangedListener(new ChatInputWatcher(this));

        refreshLayout.setOnRefreshListener(new PrivateChatRefreshListener(this));
        refreshLayout.addOnLayoutChangeListener(new ChatLayoutListener(this));

        recyclerView.setOnTouchListener(this);
    }

    /**
     * Reads the conversation extras, then sets up the adapter and sender. The adapter must be set
     * before MessageLoadTask starts, because the task's onPostExecute calls
     * messageAdapter.refreshData. The first history load, the four presenter requests and the
     * intimacy refresh all follow.
     */
    @Override
    public void initListeners() {

        Intent intent = getIntent();
        accessSource = intent.getStringExtra("Access");
        AnalyticsTracker.trackMessagePage(accessSource);
        enterTime = System.currentTimeMillis();
        // startChat and createIntent store this extra as a Long, so the cast matches what they
        // write.
        userId = (Long) intent.getSerializableExtra("UserId");
        userName = intent.getStringExtra("UserName");
        headPicUrl = intent.getStringExtra("HeadPicUrl");

        chatSender = createSender();

        titleText.setText(userName);

        historyEndTime = null;
        messageAdapter = new MessageListAdapter(this, messageList, userId, userName, headPicUrl);
        messageAdapter.setListener(new PrivateChatActionCallback(this));
        recyclerView.setAdapter(messageAdapter);

        MsgHelper.updateUnreadCount(activity, userId, true);
        refreshNotRightBanner();
        loadDraft();
        new MessageLoadTask().execute();

        presenter.loadCurrentStatus(userId);
        presenter.loadUserPrivilege(userId);
        presenter.loadUserInviteStatus(userId);
        presenter.loadCallStatus(userId);

        refreshStatus();

        checkRelation();
    }

    /**
     * Undoes the registration made in onCreate. It also drops the sender's pending work and queued
     * handler messages, so nothing reaches views after release.
     */
    @Override
    public void releaseOthers() {
        messageAdapter.dismissMenu();
        chatSender.cancel();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the stored draft in the draft field, which saveDraft uses as the baseline to compare
     * the input against.
     */
    public final void loadDraft() {
        draft = MsgDraftDao.getInstance(this).findByUserId(userId);

        if (draft != null) {
            if (StringUtils.isNotEmpty(draft.content)) {
                inputEdit.setText(draft.content);
            }
        }
    }

    @Override
    public void onBackPressed() {
        saveDraft();

        super.onBackPressed();
    }

    /**
     * A chat counts as a reply when the other user's request to me has response 0. Anything else
     * counts as starting a conversation. In that case, when ResponseRateManager reports a failing
     * grade and requests are waiting, a picker of those requests is shown.
     */
    public final void checkRelation() {
        UserRelation relation = UserRelationDao.getInstance(this).getByUserId(userId);
        if (relation != null && relation.requestMe == 1 && relation.response == 0) {
            AnalyticsTracker.trackMessageListType("回复他人");
        } else {
            AnalyticsTracker.trackMessageListType("私信他人");

            if (!ResponseRateManager.isPassingGrade()) {
                ArrayList<UserRelation> requestRelations = UserRelationDao.getInstance(activity).getPendingRequests();
                if (requestRelations.size() > 0) {
                    new RelationPickerDialog(activity, requestRelations).show();
                }
            }
        }
    }

    /**
     * The permission result is handled by ChatPermissionObserver2, which holds this activity.
     */
    public final void requestStoragePermission() {
        getProgressHelper().request("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new ChatPermissionObserver2(this));
    }

    /**
     * albumNavigator exists only after openAlbumPicker has run. Results it reports as handled stop
     * here and do not reach the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (albumNavigator != null) {
            if (albumNavigator.handleActivityResult(requestCode, resultCode, data)) {
                // 已经处理了
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores an empty user card for this user in the local database and returns it to the caller.
     */
    public final MsgDetail createUserCardMessage() {
        MsgDetail detail = MsgBodyUserCard.getEmptyUserCardInstance(userId);
        P2PMsgDatabase.getInstance(this).insertMsgDetail(detail);
        return detail;
    }

    /**
     * Draws the cached intimacy with animation at once, then asks the presenter for fresh values.
     */
    public final void refreshStatus() {
        refreshIntimacy(true);
        presenter.loadUserIntimacy(userId);

    }

    /**
     * Each path ends in trackViewOnClick. The early returns after showCertIfNeeded call it
     * themselves, so every click is tracked once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == backButton) {
            saveDraft();
            KeyboardUtils.hideKeyboard(view);
            finish();
        } else if (view == optionsButton) {
            showOptionsDialog();
        } else if (view == photoButton) {
            if (showCertIfNeeded()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            requestStoragePermission();
        } else if (view == sendButton) {

            if (showCertIfNeeded()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // An empty list at send time marks this as the first message to this user for
            // analytics.
            if (messageList.size() == 0) {
                AnalyticsTracker.trackEvent("FirstMessage", (org.json.JSONObject) null);
            }

            // recording is set by setVoiceMode when the input is empty. In that state the send
            // button asks the presenter for a quick message instead of sending typed text.
            if (recording) {
                presenter.loadCallMessage();
                sendTipLayout.setVisibility(View.GONE);
                AnalyticsTracker.trackOneclickMsg("私聊页");
            } else {
                voiceMode = false;
                recording = false;
                String content = inputEdit.getText().toString().trim();
                inputEdit.setText("");

                // A trimmed empty input sends nothing, though the box is still cleared. A real
                // send stops the idle timer and schedules a status check 3 seconds later.
                if (content.length() != 0) {
                    timer.cancel();
                    chatSender.sendText(content);
                    AnalyticsTracker.trackSendMessageEvent(accessSource, "文本");
                    AnalyticsTracker.trackSendMessage("文本");

                    scheduleStatusCheck(3 * 1000);
                }
            }

        } else if (view == inviteButton) {
            // Invites are offered only in states 0 and 3. A subStatus of 0 or null opens the mask
            // dialog. Otherwise the chat permission check decides: 0 starts the spinner and sends
            // the invite, 2 shows the option dialog, and any other result does nothing.
            if (inviteStatus != null && (inviteStatus.equals(0) || inviteStatus.equals(3))) {
                if (NumberUtils.unboxInt(inviteSubStatus, 0) == 0) {
                    showMaskInviteDialog();
                } else {
                    int status = ChatRelationHelper.checkChatPermission(activity, userId, true, "私信对话框");
                    if (status == 0) {
                        inviteButton.setEnabled(false);
                        inviteText.setVisibility(View.GONE);
                        inviteLoading.setVisibility(View.VISIBLE);
                        // The spinner turns about its own centre once every 720 ms with no end. It
                        // stops only when showMsgCount or onMsgActionResult calls clearAnimation.
                        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        // 设置插值器
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        rotateAnimation.setDuration(720);
                        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                        inviteLoading.startAnimation(rotateAnimation);
                        presenter.sendMaskInvite(userId, userName, null, 1);
                    } else if (status == 2) {
                        showOptionDialog(new ChatActionClickListener(this));
                    }
                }
            }
        } else if (view == tipButton) {
            showTipDialog();
        }


        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void showConfirmDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.confirm_private_get_unlock);
        dialog.setPositiveListener(null);
        dialog.setNegativeButton(R.string.confirm_private_get_unlock_button, new PrivateChatOptionClickListener(this));
        dialog.show();
    }

    /**
     * The dialog is built once and reused. The user id is set again before each show because
     * onNewIntent may have changed it.
     */
    public final void showOptionsDialog() {
        if (optionsDialog == null) {
            optionsDialog = new MessageOptionsDialog(this, new PrivateChatCallback(this));
        }

        optionsDialog.setUserId(userId);
        optionsDialog.show();
    }

    public final void reportNotRight() {
        presenter.reportNotRightUser(userId);
    }

    /**
     * Returns true and shows the certification dialog unless the stored RPStatus is 1. An unset
     * value reads as -2, which also counts as not certified, so callers abort their action when
     * true comes back.
     */
    public final boolean showCertIfNeeded() {
        if (PrefUtils.getInt(activity, "RPStatus", -2) == 1) {
            return false;
        }
        if (certConfirmDialog == null) {
            certConfirmDialog = new CertConfirmDialog(activity);
        }
        certConfirmDialog.show();

        return true;

    }

    /**
     * The banner shows only for a stored relation whose notRight is 1. No relation hides it.
     */
    public final void refreshNotRightBanner() {
        UserRelation relation = UserRelationDao.getInstance(activity).getByUserId(userId);
        notRightBanner.setVisibility((relation != null && relation.notRight == 1) ? View.VISIBLE : View.GONE);
    }

    public final void showTipDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.confirm_tip_use);
        dialog.setPositiveListener(null);
        dialog.setNegativeButton(R.string.confirm_tip_use_button, new ChatTipClickListener(this));
        dialog.show();
    }

    /**
     * Like the options dialog, it is built once and given the current user id before each show.
     */
    public final void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this, 2, new PrivateChatCallback2(this));
        }
        reportDialog.setReportUserId(userId);
        reportDialog.show();
    }

    /**
     * Adds a view that fills the window's decor view. AnimDismissListener receives both this
     * activity and the view.
     */
    public final void showResultAnim() {
        ResultAnimView animView = new ResultAnimView(this);
        animView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        ((FrameLayout) getWindow().getDecorView()).addView(animView);
        animView.setText(R.string.anim_refresh_success);
        animView.setListener(new AnimDismissListener(PrivateChatActivity.this, animView));
        animView.setVisibility(View.VISIBLE);
    }

    /**
     * This registration is matched by the unregister in releaseOthers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        NimChatHelper.loginNim(this);
    }

    /**
     * The time on screen is measured from enterTime, which onNewIntent restarts when the user
     * changes.
     */
    @Override
    public void onDestroy() {
        AnalyticsTracker.trackMessage(System.currentTimeMillis() - enterTime);

        timer.cancel();
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Runs on the thread that posted the event, so list changes are handed to handler instead of
     * made here. Kind 1 is a new incoming message, which is also marked read. Kind 2 is another
     * incoming message, 3 is one sent to this user, 4 updates either direction, and 6 asks for a
     * refresh. Events about other users are ignored.
     */
    @Subscribe(priority = 40, threadMode = ThreadMode.POSTING)
    public void onEventBus(MsgNotifier event) {
        Logger.log("MsgEvent PrivateChat");
        switch (event.kind) {
            case 1:
                if (userId.equals(event.detail.fromUserId) && event.detail.store) {
                    MsgHelper.updateUnreadCount(
                            activity,
                            event.detail.fromUserId,
                            false
                    );

                    // 发送已读
                    MsgHelper.markRead(userId);

                    // Sets inSession on the shared event object, so code that reads the event
                    // after this subscriber sees that the open chat took it.
                    event.inSession = true;
                    handler.sendMessage(Message.obtain(handler, whatNewMessage, event.detail));

                    // 面具邀请消息
                    if (MsgType.MaskInvite.equals(event.detail.msgType)) {
                        MsgBodyMaskInvite bodyMaskInvite = (MsgBodyMaskInvite) event.detail.getMsgBody();
                        // The mask invite body is handled on the main thread, since this method
                        // may run on another one.
                        runOnUiThread(new MaskInviteRunnable(this, bodyMaskInvite));
                    }
                }

                break;
            case 2:
                if (userId.equals(event.detail.fromUserId) && event.detail.store) {
                    MsgHelper.updateUnreadCount(
                            activity,
                            event.detail.fromUserId,
                            false
                    );

                    event.inSession = true;
                    handler.sendMessage(Message.obtain(handler, whatMsgReceived, event.detail));
                }
                break;
            case 3:
                if (userId.equals(event.detail.toUserId) && event.detail.store) {
                    handler.sendMessage(Message.obtain(handler, whatMsgSent, event.detail));
                }
                break;
            case 4:
                if (userId.equals(event.detail.toUserId) || userId.equals(event.detail.fromUserId)) {
                    handler.sendMessage(Message.obtain(handler, whatMsgUpdated, event.detail));
                }
                break;
            case 6:
                if (userId.equals(event.userId)) {
                    handler.sendEmptyMessage(whatRefresh);
                }
                break;
        }
    }

    /**
     * A different user id resets the whole screen to a fresh first load for that user. The same id
     * only updates the access source and the stored name and picture.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        accessSource = intent.getStringExtra("Access");
        AnalyticsTracker.trackMessagePage(accessSource);
        Long newUserId = (Long) intent.getSerializableExtra("UserId");
        userName = intent.getStringExtra("UserName");
        headPicUrl = intent.getStringExtra("HeadPicUrl");

        // The time spent with the previous user is recorded before enterTime restarts.
        if (!userId.equals(newUserId)) {
            AnalyticsTracker.trackMessage(System.currentTimeMillis() - enterTime);
            enterTime = System.currentTimeMillis();
            timer.cancel();
            userId = newUserId;
            chatSender.cancel();
            chatSender = createSender();

            titleText.setText(userName);
            onlineIcon.setVisibility(View.GONE);
            unreadIcon.setVisibility(View.GONE);
            inputEdit.setText("");
            loadDraft();
            refreshNotRightBanner();

            // Clearing the list and the cursor before starting MessageLoadTask makes the task
            // treat the batch as a first load. That turns on markRead and scrolls to the newest
            // message.
            messageList.clear();
            historyEndTime = null;
            messageAdapter.dismissMenu();
            messageAdapter.updateUser(userId, userName, headPicUrl);
            messageAdapter.refreshData();
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            MsgHelper.updateUnreadCount(activity, userId, true);
            noMoreHistory = false;

            // 加载数据
            new MessageLoadTask().execute();
            // The invite state is cleared and the button hidden until showMsgCount receives the
            // new user's state.
            inviteLoading.clearAnimation();
            inviteButton.setVisibility(View.GONE);
            inviteStatus = null;
            inviteSubStatus = null;
            presenter.loadCurrentStatus(userId);
            presenter.loadUserPrivilege(userId);
            presenter.loadUserInviteStatus(userId);
            presenter.loadCallStatus(userId);
            animText.clearAnimation();
            animText.setVisibility(View.GONE);

            refreshStatus();

        }
        // Runs whether or not the user changed, so each new intent is tracked and may show the
        // request picker.
        checkRelation();
    }

    @Override
    public void onPause() {
        timer.cancel();
        // isForeground feeds refreshIntimacy, which waits 1 second in the background instead of
        // 200 ms.
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        isForeground = true;
        // The first resume follows initListeners, which already loads status, so only later
        // resumes schedule a check after 1 second.
        if (!resumedOnce) {
            resumedOnce = true;
        } else {
            scheduleStatusCheck(1000);
        }
    }

    /**
     * Returning false leaves normal touch handling in place. Scrolling, typing and clicks still
     * work after these side effects.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == recyclerView) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(v);

                emojiCheckBox.setChecked(false);
                // Focus moves to the title so the input box stops holding focus once the keyboard
                // is hidden.
                titleText.requestFocus();
            }
        } else if (v == inputEdit) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 点击输入框时收起表情面板
                emojiCheckBox.setChecked(false);
            }
        } else if (v == sendButton) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_action));
            }
        }

        return false;
    }

    /**
     * An empty path or a file that does not exist gives a toast and sends nothing.
     */
    public final void sendImageFile(String filePath) {
        if (StringUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtils.showToast(this, "图片文件异常");
            return;
        }

        AnalyticsTracker.trackSendMessageEvent(accessSource, "图片");
        AnalyticsTracker.trackSendMessage("图片");
        // The picture is copied into this conversation's cache first; the message points at the copy.
        chatSender.sendImage(MsgDetail.saveImage(this, filePath, userId));
    }

    /**
     * The navigator and its picker listener are created on the first call. Source 2 passes -1 as
     * the browser's extra argument, and other sources pass null.
     */
    public final void openAlbumPicker(int source) {
        if (albumNavigator == null) {
            albumNavigator = new AlbumNavigator();
            albumNavigator.setListener(new PrivateChatImagePicker(this, source));
        }
        AlbumNavigator.openBrowser(activity, source, source == 2 ? Long.valueOf(-1L) : null, 0L);
    }

    /**
     * Only code 9 is handled. It is ignored when inviteStatus is 2, when no photo came with it, or
     * when the photo id is missing or not positive. Sub-codes 1 and 2 reload the invite state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload payload) {
        if (9 == payload.code) {
            if (Integer.valueOf(2).equals(inviteStatus)) {
                return;
            }

            PhotoBean photoBean = (PhotoBean) payload.data;
            if (photoBean == null) {
                return;
            }

            long detailId = NumberUtils.unboxLong(photoBean.id, 0L);
            if (detailId <= 0) {
                return;
            }

            if (payload.subCode == 2) {
                presenter.loadUserInviteStatus(userId);
            } else if (payload.subCode == 1) {
                presenter.loadUserInviteStatus(userId);
            }

        }
    }

    /**
     * The argument is a delay in milliseconds before ChatStatusRunnable runs.
     */
    public final void scheduleStatusCheck(long l) {
        runDelayed(new ChatStatusRunnable(this), l);
    }

    /**
     * The dialog is built once, with OK and report buttons. Later calls only replace its text.
     */
    public void showMessageDialog(String content) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
            messageDialog.setMessage(content);
            messageDialog.setPositiveButton(R.string.action_ok, null);
            messageDialog.setNegativeButton(R.string.action_report, new PrivateMessageClickListener(this));
        } else {
            messageDialog.setMessage(content);
        }

        messageDialog.show();
    }

    /**
     * The icon is shown when read is true and hidden otherwise.
     */
    @Override
    public void setMsgRead(Long userId, boolean read) {
        if (this.userId != null && this.userId.equals(userId)) {
            unreadIcon.setVisibility(read ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Besides setting the invite state, it stops the sending spinner and brings back the button
     * text. The state then picks the button's look: 0 or 3 enables it with a mask icon chosen by
     * subStatus, 1 disables it as sending, and null or anything else hides it.
     */
    @Override
    public void showMsgCount(Long userId, Integer inviteStatus, Integer subStatus) {
        if (this.userId != null && this.userId.equals(userId)) {
            this.inviteStatus = inviteStatus;
            this.inviteSubStatus = subStatus;

            inviteLoading.clearAnimation();
            inviteLoading.setVisibility(View.GONE);
            inviteText.setVisibility(View.VISIBLE);

            if (this.inviteStatus == null) {
                inviteButton.setVisibility(View.GONE);
            } else if (this.inviteStatus.equals(0) || this.inviteStatus.equals(3)) {
                inviteText.setTextColor(getResources().getColorStateList(R.color.text_maguetas));

                if (NumberUtils.unboxInt(this.inviteSubStatus, 0) == 0) {
                    inviteText.setText(R.string.chat_mask_invite_photo_open);
                    inviteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mask1, 0, 0, 0);
                } else {
                    inviteText.setText(R.string.chat_mask_invite_blur);
                    inviteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mask2, 0, 0, 0);
                }

                inviteButton.setEnabled(true);
                inviteButton.setBackgroundColor(-1512474);
                inviteButton.setVisibility(View.VISIBLE);
            } else if (this.inviteStatus.equals(1)) {
                inviteText.setText(R.string.chat_mask_invite_sending);
                inviteText.setTextColor(Color.WHITE);
                inviteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                inviteButton.setEnabled(false);
                inviteButton.setBackgroundColor(-2960686);
                inviteButton.setVisibility(View.VISIBLE);
            } else {
                inviteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserOnline(Long userId, boolean online) {
        if (this.userId != null && this.userId.equals(userId)) {
            onlineIcon.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An empty preset shows a toast. A sent one also leaves quick-send mode and clears the input.
     */
    @Override
    public void sendPresetText(String text) {
        if (StringUtils.isNotEmpty(text)) {
            chatSender.sendText(text);
            voiceMode = false;
            recording = false;
            inputEdit.setText("");
        } else {
            showToastRes(R.string.send_content_empty);
        }
    }

    /**
     * For these event types the time field holds a user id, compared with the current one. Types 3
     * and 4 refresh the banner, 6 redraws intimacy without animation, and 8 passes the payload's
     * last-read time to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue event) {
        if (3 == event.type) {
            if (userId.equals(event.time)) {
                refreshNotRightBanner();
            }
        } else if (4 == event.type) {
            if (userId.equals(event.time)) {
                refreshNotRightBanner();
            }
        } else if (6 == event.type) {
            if (userId.equals(event.time)) {
                refreshIntimacy(false);
            }
        } else if (8 == event.type) {
            // Type 8 is ignored while no messages are loaded.
            if (messageList.size() > 0 && userId.equals(event.time)) {
                // 更新标识
                String oldLastReadTime = (String) event.payload;
                messageAdapter.updateLastReadTime(oldLastReadTime);
            }
        }
    }

    /**
     * Hides the bar when no log is stored or the status has no text. Otherwise it sets text and
     * progress at once, and the runnable acts after 200 ms in the foreground or 1000 ms otherwise.
     */
    public final void refreshIntimacy(boolean animate) {
        IntimacyStatusLog log = IntimacyStatusDao.getInstance(this).findByUserId(userId);
        if (log == null) {
            intimacyLayout.setVisibility(View.GONE);
            return;
        }
        intimacyLog = log;
        String intimacyStatusText = IntimacyStatusLog.getIntimacyStatusText(log.intimacyStatus);
        if (intimacyStatusText == null) {
            intimacyLayout.setVisibility(View.GONE);
        } else {
            intimacyLayout.setVisibility(View.VISIBLE);
            intimacyText.setText(intimacyStatusText);
            intimacyProgress.setProgress(IntimacyStatusLog.getProportionInt(log.proportion));
            runDelayed(new IntimacyStatusRunnable(this, log, animate), isForeground ? 200L : 1000L);
        }
    }

    /**
     * The notice plays only when its event matches the status of the intimacy log last shown, and
     * a relation exists in which this user has not been blacklisted or marked not right. Once it
     * starts, the alert time for that event is saved.
     */
    @Override
    public void showMsgNotice(Long userId, Integer event, String notice) {
        if (this.userId != null && this.userId.equals(userId) &&
                Objects.equals(intimacyLog.intimacyStatus, event)) {
            UserRelation relation = UserRelationDao.getInstance(this).getByUserId(this.userId);
            if (relation == null || relation.beBlack == 1 || relation.beNotRight == 1) {
                return;
            }

            animText.clearAnimation();
            animText.setText(notice);
            animText.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_refresh_intimate);
            animation.setAnimationListener(new ChatAnimationListener(this, userId, event));
            animText.startAnimation(animation);
            // 更新显示时间
            IntimacyStatusDao.getInstance(activity).updateLastAlert(userId, event, DateUtils.formatNow());
        }
    }

    /**
     * Updates are sent through handler like EventBus updates, so the list is changed in one place.
     */
    @Override
    public void showMsgDetail(Long userId, MsgDetail detail) {
        if (this.userId != null && this.userId.equals(userId) && detail != null) {
            handler.sendMessage(Message.obtain(handler, whatMsgUpdated, detail));
        }
    }

    /**
     * encryptType 1 is the result of sending an invite from the button. Types 2 and 3 are results
     * of acting on an invite message in the list. A null response means the call failed without a
     * server reply.
     */
    @Override
    public void onMsgActionResult(Long userId, MsgDetail detail, int encryptType, BaseRes response, Throwable throwable) {
        if (this.userId != null && this.userId.equals(userId)) {
            if (encryptType == 1) {
                inviteLoading.clearAnimation();
                inviteLoading.setVisibility(View.GONE);
                inviteText.setVisibility(View.VISIBLE);
                inviteButton.setEnabled(true);

                // Success shows the sending state and adds an invite message with action 1. Code
                // 400008 reopens the mask dialog. Code 400009 shows the server text and adds a
                // message with action 4. Other failures only show the text.
                if (response != null) {
                    if (response.success) {
                        showMsgCount(this.userId, 1, inviteSubStatus);
                        chatSender.sendMaskInvite(1, -1L, false);
                    } else {
                        if ("400008".equals(response.code)) {
                            showMaskInviteDialog();
                        } else if ("400009".equals(response.code)) {
                            showToast(response.msg);
                            chatSender.sendMaskInvite(4, -1L, false);
                        } else {
                            showToast(response.msg);
                        }
                    }
                }
            } else if (encryptType == 2) {
                // Only invite message bodies are handled. currentAction is cleared in every
                // outcome below.
                if (!(detail.getMsgBody() instanceof MsgBodyMaskInvite)) {
                    return;
                }
                ((MsgBodyMaskInvite) detail.getMsgBody()).currentAction = 0;

                if (response == null) {
                    handler.sendMessage(Message.obtain(handler, whatMsgUpdated, detail));
                } else if (response.success) {
                    ((MsgBodyMaskInvite) detail.getMsgBody()).disabled = true;
                    handler.sendMessage(Message.obtain(handler, whatMsgUpdated, detail));
                    // The follow-up message is timed one second after the newest message shown, so
                    // it sorts after it. For example, a last time of 1,000,000 ms gives 1,001,000.
                    long sendTime = DateUtils.parseMillis(messageList.get(messageList.size() - 1).msgTime) + 1000;
                    chatSender.sendMaskInvite(2, sendTime, true);
                    presenter.loadUserInviteStatus(this.userId);
                } else {
                    showToast(response.msg);
                    handler.sendMessage(Message.obtain(handler, whatMsgUpdated, detail));
                }

                // 无论成功还是失败，都要更新
                P2PMsgDatabase.getInstance(this).insertMsgDetail(detail);

            } else if (encryptType == 3) {
                if (!(detail.getMsgBody() instanceof MsgBodyMaskInvite)) {
                    return;
                }
                ((MsgBodyMaskInvite) detail.getMsgBody()).currentAction = 0;

                if (response == null) {
                    handler.sendMessage(Message.obtain(handler, whatMsgUpdated, detail));
                } else if (response.success) {
                    ((MsgBodyMaskInvite) detail.getMsgBody()).disabled = true;
                    handler.sendMessage(Message.obtain(handler, whatMsgUpdated, detail));

                    // Same timing rule as the type-2 branch, sending action 3 instead of 2.
                    long sendTime = DateUtils.parseMillis(messageList.get(messageList.size() - 1).msgTime) + 1000;
                    chatSender.sendMaskInvite(3, sendTime, true);
                    presenter.loadUserInviteStatus(this.userId);
                } else {
                    showToast(response.msg);
                    handler.sendMessage(Message.obtain(handler, whatMsgUpdated, detail));
                }

                // 无论成功还是失败，都要更新
                P2PMsgDatabase.getInstance(this).insertMsgDetail(detail);
            }
        }
    }

    /**
     * When turned on with an empty input, the send button becomes quick send and the tip shows.
     * HideChatViewRunnable acts after 5 seconds. With text in the box only the flag changes.
     */
    @Override
    public void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
        // 输入框为空时，发送按钮切换为快捷发送，并显示提示 5 秒
        if (voiceMode && StringUtils.isEmpty(inputEdit.getText().toString().trim())) {
            recording = true;
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setImageResource(R.drawable.icon_send_quick);
            sendTipLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new HideChatViewRunnable(this), 5000L);
        }
    }

    /**
     * Built once with its permission callback and reused on later calls.
     */
    public void showMaskInviteDialog() {
        if (photoActionDialog == null) {
            photoActionDialog = new PhotoActionDialog(this, new PrivateChatPermissionCallback(this), "私信摘面具");
        }

        photoActionDialog.show();
    }

    /**
     * Does nothing for a null context or user id. Otherwise the extras are written under the same
     * keys that initListeners and onNewIntent read.
     */
    public static void startChat(Context context, String accessFrom, Long userId, String userName, String headPicUrl) {
        if (context == null || userId == null) {
            return;
        }

        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("Access", accessFrom);
        intent.putExtra("UserId", userId);
        intent.putExtra("UserName", userName);
        intent.putExtra("HeadPicUrl", headPicUrl);
        // A push tap hands over the application's context, which can only start a screen in a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The given listener is attached to the dialog's negative button. The positive button has no
     * listener.
     */
    public final void showOptionDialog(View.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessageRes(R.string.chat_option_vip_match_success_message);
        dialog.setPositiveListener(null);
        dialog.setNegativeButton(R.string.chat_option_vip_match_success_button, listener);
        dialog.show();
    }



    /**
     * Writes the same extras as startChat but adds no task flag and no null checks. The caller
     * must start it from a suitable context.
     */
    public static Intent createIntent(Context context, String accessFrom, Long userId, String userName, String headPicUrl) {
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("Access", accessFrom);
        intent.putExtra("UserId", userId);
        intent.putExtra("UserName", userName);
        intent.putExtra("HeadPicUrl", headPicUrl);
        return intent;
    }

    /**
     * The request runs on an IO thread and its result is delivered on the main thread.
     * PrivateChatSendObserver receives the list position and message so it can update that row.
     */
    public final void deleteNotRightRecord(Long userId, String result, MsgDetail detail, int pos) {
        DeleteByIdReq req = new DeleteByIdReq();
        req.matchUserId = userId;
        RetrofitManager.getInstance().api().deleteById(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrivateChatSendObserver(PrivateChatActivity.this, activity,
                        "dating/meeu/app/userNotRight/deleteById", userId, pos, detail));
    }

    /**
     * This pageSize parameter hides the field of the same name, so callers choose the batch size:
     * 10 on first load, or the field's 20 when paging. A null sendTime leaves the request without
     * a time bound, and otherwise it passes the oldest local message time.
     */
    public final void loadMessageLog(int pageSize, String sendTime) {
        GetMessageLogListReq req = new GetMessageLogListReq();
        req.friendUserId = userId;
        req.pageNo = null;
        req.pageSize = pageSize;
        req.sendTime = sendTime;
        RetrofitManager.getInstance().api().getMessageLogList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageLogObserver(this, this,
                        "message/meeu/app/message/getMessageLogList", req, pageSize));
    }
}
