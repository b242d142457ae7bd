/*
 * Runs a team chat screen on the NIM messaging SDK: it loads message history in pages, sends text,
 * mention and image messages through a TeamMessageSender, and applies live changes from EventBus.
 * Incoming notifications for this group are posted to mHandler, whose TeamChatMessageHandler
 * updates the shared messages list the adapter displays. On start or on a group switch it resets
 * the paging anchors, marks the team as the current chatting session, then queries the newest
 * page. Leaving saves a draft, and teardown stops the sender, unregisters from EventBus, drops
 * queued handler work and clears the session and unread count.
 */
package com.zalnotia.meeu.group.team;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamText;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.news.EmojiModule;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppConstants;
import app.dao.relation.UserConfigDao;
import app.event.TeamMsgNotifier;
import app.belsaza.CertConfirmDialog;
import app.album.picker.AlbumNavigator;
import app.team.ChatAlbumPickCallback;
import app.team.ChatInputWatcher;
import app.team.ChatMsgActionListener;
import app.team.ChatRefreshListener;
import app.team.ChatScrollListener;
import app.team.TeamChatEmojiListener;
import app.team.EmojiToggleListener;
import app.team.GroupListPresenter;
import app.team.GroupListViewDelegate;
import app.team.HideViewRunnable;
import app.team.NewMsgSplitLineClickListener;
import app.team.SelectionHost;
import app.team.TeamChatAdapter;
import app.team.TeamChatHistoryCallback;
import app.team.TeamChatMessageHandler;
import app.team.TeamChatPermissionObserver;
import app.team.TeamChatSendListener;
import app.team.TeamMessageSender;
import app.team.MentionRunnable;
import app.analytics.AnalyticsTracker;
import app.dating.chat.RecentContactsManager;
import app.util.KeyboardUtils;
import app.util.PrefUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.nim.NimChatHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组聊天
 */
public class TeamChatActivity extends BaseMvpActivity<GroupListPresenter>
	implements GroupListViewDelegate, View.OnTouchListener {

	/**
	 * Created lazily by pickMedia and given the first chance at every activity result.
	 */
	public AlbumNavigator mediaHelper;
	/**
	 * Request code whose OK result carries a GroupUser to mention.
	 */
	public final int REQUEST_AT_USER = 0x1001;
	/**
	 * What codes that onEventBus posts to mHandler for new, updated, deleted and cleared messages.
	 */
	public final int MSG_WHAT_NEW = 101;
	public final int MSG_WHAT_UPDATE = 103;
	public final int MSG_WHAT_DELETE = 104;
	public final int MSG_WHAT_CLEAR = 105;

	/**
	 * Number of messages requested per history query.
	 */
	public final int PAGE_SIZE = 21;

	public UserGroup userGroup;
	public String teamTid;
	public Long groupId;
	public String groupName;

	/**
	 * Name and account of a pending mention; sending and draft saving check whether the trimmed
	 * input still contains atName.
	 */
	public String atName;
	public String atAccount;

	public ArrayList<TeamMsgDetail> messages = new ArrayList<>();
	public EditText inputEditText;
	public RecyclerView messageListView;
	public TextView titleText;
	public View pictureButton;
	public View sendButton;
	public EmojiModule emojiModule;
	public CheckBox emojiToggle;
	public View backButton;
	public View settingButton;
	public SwipeRefreshLayout refreshLayout;
	public TextView unreadBanner;
	public TextView tipView;

	/**
	 * Unread count carried in by the UserGroup; the banner is shown only above 20.
	 */
	public int unreadCount;
	public TeamChatAdapter messageAdapter;
	public TeamMessageSender messageSender;
	public CertConfirmDialog restrictDialog;

	/**
	 * Built with no Looper argument, so it uses the looper of the thread that constructs the
	 * activity; pending work is dropped in both releaseOthers and onDestroy.
	 */
	public Handler mHandler = new Handler(new TeamChatMessageHandler(this));
	public boolean isLoading = false;
	/**
	 * When set, saveDraft deletes it from local history.
	 */
	public IMMessage chattingHistoryMessage = null;
	/**
	 * Paging anchor: null means the next query starts from the current time, otherwise from this
	 * message's time.
	 */
	public IMMessage oldestMessage = null;
	public IMMessage recentMessage = null;

	@Override
	public int getLayoutId() {
		return R.layout.group_team_chat_activity;
	}

	/**
	 * Does nothing for a null context or group; the group travels as a serializable extra that
	 * initListeners and onNewIntent read back.
	 */
	public static void start(Context context, UserGroup group) {
		if (context == null || group == null) {
			return;
		}
		Intent intent = new Intent(context, TeamChatActivity.class);
		intent.putExtra("ExtraUserGroup", group);
		intent.putExtra("UserId", group.wyyTid);
		context.startActivity(intent);
		AnalyticsTracker.trackGroupChatPage(group.groupTypeName);
	}

	@Override
	public void initListeners() {
		// Expects the group extra that start supplies; without it the next line throws.
		userGroup = (UserGroup) getIntent().getSerializableExtra("ExtraUserGroup");
		teamTid = userGroup.wyyTid;
		groupId = userGroup.groupId;
		groupName = userGroup.groupName;
		unreadCount = userGroup.unReadCount;

		// Must follow the assignments above, since createMessageSender reads teamTid, groupId and
		// userGroup.
		messageSender = createMessageSender();
		titleText.setText(groupName);
		messageAdapter = new TeamChatAdapter(this, messages);
		messageAdapter.setListener(new ChatMsgActionListener(this));
		messageListView.setAdapter(messageAdapter);

		oldestMessage = null;
		recentMessage = null;
		chattingHistoryMessage = null;
		// Registers this team as the current chatting account, then loads the newest PAGE_SIZE
		// messages anchored at the current time.
		setChattingSession(true);
		queryMessageHistory(PAGE_SIZE);

		showUnreadBanner();
		showTipIfFirstVisit();
		requestTeamInfo();
	}

	@Override
	public void initViews() {
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		pictureButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		emojiToggle.setOnCheckedChangeListener(new EmojiToggleListener(this));
		emojiModule.setEventListener(new TeamChatEmojiListener(this));
		inputEditText.setOnTouchListener(this);

		inputEditText.addTextChangedListener(new ChatInputWatcher(this));

		refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));

		refreshLayout.addOnLayoutChangeListener(new SelectionHost(this));

		messageListView.addOnScrollListener(new ChatScrollListener(this));
		messageListView.setOnTouchListener(this);
	}

	@Override
	public void initData() {
		backButton = findViewById(R.id.iv_back);
		settingButton = findViewById(R.id.iv_setting);
		titleText = findViewById(R.id.tv_title);
		pictureButton = findViewById(R.id.iv_picture);
		sendButton = findViewById(R.id.bt_send);
		inputEditText = findViewById(R.id.et_input);
		emojiToggle = findViewById(R.id.cb_emoji_toggle);
		emojiModule = findViewById(R.id.emoji_module);
		refreshLayout = findViewById(R.id.swipe_layout);
		messageListView = findViewById(R.id.list_messages);
		messageListView.setLayoutManager(new LinearLayoutManager(this));
		unreadBanner = findViewById(R.id.tv_msg);
		tipView = findViewById(R.id.tv_tip);
	}

	@Override
	public void releaseOthers() {
		// Teardown mirrors setup: the sender is stopped, the EventBus registration from onCreate
		// is removed, and queued handler messages and runnables, such as the tip hider and a
		// pending mention, are discarded.
		messageAdapter.dismissPopup();
		messageSender.stop();
		EventBus.getDefault().unregister(this);
		mHandler.removeCallbacksAndMessages(null);
	}

	public final void requestTeamInfo() {
		// Only clears the at-me mark for this group in the recent contacts; it runs again whenever
		// a new message for the group arrives.
		RecentContactsManager.getInstance().clearAtMe(groupId);
	}

	public final void requestStoragePermission() {
		// TeamChatPermissionObserver handles the permission result.
		getProgressHelper().request(Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE)
			.subscribe(new TeamChatPermissionObserver(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// If the album helper consumes the result, super and the mention branch are skipped.
		if (mediaHelper != null) {
			boolean isHandled = mediaHelper.handleActivityResult(requestCode, resultCode, intent);
			if (isHandled) {
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_AT_USER && resultCode == RESULT_OK) {
			if (intent == null) {
				return;
			}

			GroupUser groupUser = (GroupUser) intent.getSerializableExtra(GroupUser.EXTRA_GROUP_USER);
			// A mention of the user's own id is refused with a toast.
			if (Objects.equals(groupUser.matchUserId, Long.valueOf(AppConstants.userId))) {
				showToast("不能@自己哦~");
				return;
			}
			// The Long id becomes the account string; sendAtMessage inserts the mention after a
			// short delay.
			sendAtMessage(groupUser.matchUserId + "", groupUser.username);
		}
	}

	public final TeamMessageSender createMessageSender() {
		return new TeamMessageSender(activity, teamTid, groupId, userGroup.groupName, new TeamChatSendListener(this));
	}

	public final void saveDraft() {
		if (inputEditText == null) {
			return;
		}
		String text = inputEditText.getText().toString().trim();
		String atStr = atName != null ? atName.trim() : null;
		// No draft is saved while the input still holds the pending mention name, e.g. input "@Ann
		// hi" with atName "@Ann " trims to "@Ann" and matches.
		if (atStr != null && text.contains(atStr)) {
			return;
		}
		// clear chatting history
		if (chattingHistoryMessage != null) {
			NIMClient.getService(MsgService.class).deleteChattingHistory(chattingHistoryMessage);
		}
		// save draft
		if (StringUtils.isEmpty(text)) {
			// Empty input refreshes the recent-contact entry from recentMessage instead of storing
			// an empty draft.
			NIMClient.getService(MsgService.class).updateRecentByMessage(recentMessage, true);
		} else {
			messageSender.saveTextLocally(text);
		}
	}

	public final void showUnreadBanner() {
		// E.g. 25 unread shows "25条新消息" with a click handler; 20 or fewer hides the banner.
		if (unreadCount > 20) {
			unreadBanner.setVisibility(View.VISIBLE);
			unreadBanner.setText(unreadCount + "条新消息");
			unreadBanner.setOnClickListener(new NewMsgSplitLineClickListener(this));
		} else {
			unreadBanner.setVisibility(View.GONE);
		}
	}

	public final boolean checkRestricted() {
		// Only a stored RPStatus of 1 lets the action through; the default -2 and any other value
		// show the dialog, which is created once and reused, and return true so callers abort.
		int currentStatus = PrefUtils.getInt(activity, "RPStatus", -2);
		if (currentStatus == 1) {
			return false;
		}
		if (restrictDialog == null) {
			restrictDialog = new CertConfirmDialog(activity);
		}
		restrictDialog.show();
		return true;
	}

	public final void showTipIfFirstVisit() {
		// A missing config row keyed by teamTid marks the first visit: the tip shows,
		// HideViewRunnable hides it after 10 s, and the saved row stops it appearing again.
		if (UserConfigDao.getInstance(activity).getConfig(teamTid) == null) {
			tipView.setVisibility(View.VISIBLE);
			mHandler.postDelayed(new HideViewRunnable(this), 10000);

			UserConfig config = new UserConfig();
			config.configKey = teamTid;
			config.configValue = "1";
			UserConfigDao.getInstance(activity).saveConfig(config);
		}
	}

	@Override
	public void onBackPressed() {
		// The draft is saved before super finishes the activity.
		saveDraft();
		super.onBackPressed();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Every path reports the click to SensorsData exactly once: early returns call
		// trackViewOnClick themselves, and the rest reach the final call.
		if (v == backButton) {
			saveDraft();
			KeyboardUtils.hideKeyboard(v);
			finish();
		} else if (v == settingButton) {
			TeamSettingActivity.start(activity, userGroup);
		} else if (v == pictureButton) {
			if (checkRestricted()) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			requestStoragePermission();
		} else if (v == sendButton) {
			if (checkRestricted()) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			String text = inputEditText.getText().toString().trim();
			// The input is cleared even when only whitespace was typed, which then sends nothing.
			inputEditText.setText("");
			if (text.length() == 0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			String atStr = atName != null ? atName.trim() : null;
			// Text containing the pending mention name goes out as a mention to atAccount;
			// anything else goes out as plain text.
			if (atStr != null && text.contains(atStr)) {
				messageSender.sendAtMessage(text, atAccount);
			} else {
				messageSender.sendText(text);
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister in releaseOthers.
		EventBus.getDefault().register(this);
		NimChatHelper.loginNim(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		// Clears the chatting account and this team's unread count.
		setChattingSession(false);
	}

	/**
	 * Priority 40 places this ahead of lower-priority subscribers, and POSTING runs on the
	 * poster's thread, so the work is handed to mHandler. Kinds 1, 3, 4 and 6 map to new, update,
	 * delete and clear; other kinds and other groups are ignored.
	 */
	@Subscribe(priority = 40, threadMode = ThreadMode.POSTING)
	public void onEventBus(TeamMsgNotifier notifier) {
		switch (notifier.kind) {
			case 1:
				if (groupId.equals(notifier.detail.groupId)) {
					// Flags the notification as shown in an open session for subscribers that
					// receive it afterwards.
					notifier.inSession = true;
					mHandler.sendMessage(Message.obtain(mHandler, MSG_WHAT_NEW, notifier.detail));
					requestTeamInfo();
				}
				break;

			case 3:
				if (groupId.equals(notifier.detail.groupId)) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_WHAT_UPDATE, notifier.detail));
				}
				break;

			case 4:
				if (groupId.equals(notifier.detail.groupId)) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_WHAT_DELETE, notifier.detail));
				}
				break;

			case 6:
				if (groupId.equals(notifier.detail.groupId)) {
					mHandler.sendEmptyMessage(MSG_WHAT_CLEAR);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Group fields are refreshed on every new intent, but the screen is rebuilt only when the
		// team id changes; the same team keeps its messages, banner and tip.
		userGroup = (UserGroup) intent.getSerializableExtra("ExtraUserGroup");
		String newTid = userGroup.wyyTid;
		groupId = userGroup.groupId;
		groupName = userGroup.groupName;
		unreadCount = userGroup.unReadCount;
		//切换了 group 清空数据
		if (!teamTid.equals(newTid)) {
			teamTid = newTid;
			// The old sender is stopped before a new one bound to the new team replaces it.
			messageSender.stop();

			messageSender = createMessageSender();
			titleText.setText(groupName);
			inputEditText.setText("");
			messages.clear();
			messageAdapter.dismissPopup();
			messageAdapter.refresh();
			refreshLayout.setRefreshing(false);

			oldestMessage = null;
			recentMessage = null;
			chattingHistoryMessage = null;
			setChattingSession(true);
			queryMessageHistory(PAGE_SIZE);

			showUnreadBanner();
			showTipIfFirstVisit();

			requestTeamInfo();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == messageListView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				KeyboardUtils.hideKeyboard(v);
				emojiToggle.setChecked(false);
				titleText.requestFocus(); // get focus to hide keyboard
			}
		} else if (v == inputEditText) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				emojiToggle.setChecked(false);
			}
		} else if (v == sendButton) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Animation scaleAnim = AnimationUtils.loadAnimation(activity, R.anim.face_button_click);
				v.startAnimation(scaleAnim);
			}
		}

		// Returning false leaves normal touch handling, such as scrolling and text editing, in
		// place.
		return false;
	}

	@Override
	public GroupListPresenter createPresenter() {
		return new GroupListPresenter(this);
	}

	public final void queryMessageHistory(int limit) {
		IMMessage anchor = MessageBuilder.createEmptyMessage(
			teamTid, SessionTypeEnum.Team,
			/*
			 * 如果是重新拉,要以上次拉取的最老时间为参考点(oldestMessage)
			 * 本地没有消息, 要以当前系统的现在时间为参考点
			 */
			oldestMessage != null ? oldestMessage.getTime() : System.currentTimeMillis());

		// Fetches up to limit messages older than the anchor; TeamChatHistoryCallback consumes the
		// result.
		NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, limit, true)
			.setCallback(new TeamChatHistoryCallback(this));
	}

	public final void sendImageFile(String imagePath) {
		// Rejects an empty path or a missing file with a toast.
		if (StringUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
			ToastUtils.showToast(this, "图片文件异常");
			return;
		}
		messageSender.sendImage(MsgDetail.saveImage(this, imagePath, null, teamTid));
	}

	public final void sendAtMessage(String account, String name) {
		// The mention is applied 200 ms later on mHandler, so releaseOthers can still cancel it.
		mHandler.postDelayed(new MentionRunnable(this, account, name), 200);
	}

	public final void setInputFromDetail(TeamMsgDetail detail) {
		// Only text bodies are copied into the input; null details and other body types are
		// ignored.
		if (detail != null && detail.getMsgBody() instanceof MsgBodyTeamText) {
			MsgBodyTeamText body = (MsgBodyTeamText) detail.getMsgBody();
			inputEditText.setText(body.text);
		}
	}

	public final void pickMedia(int maxNumber) {
		// The listener and its maxNumber are fixed on the first call; later calls reuse them while
		// passing their own maxNumber to the browser. maxNumber 2 passes -1L as the third
		// argument, and any other value passes null.
		if (mediaHelper == null) {
			mediaHelper = new AlbumNavigator();
			mediaHelper.setListener(new ChatAlbumPickCallback(this, maxNumber));
		}
		AlbumNavigator.openBrowser(activity, maxNumber, maxNumber == 2 ? Long.valueOf(-1L) : null, 0L);
	}

	/**
	 * Called with true on open or on a group switch, and with false only from onDestroy.
	 */
	public final void setChattingSession(boolean isBegin) {
		if (isBegin) {
			// 开始聊天 设置聊天界面 会话id sessionid
			// 会话框弹起
			NIMClient.getService(MsgService.class).setChattingAccount(teamTid, SessionTypeEnum.Team);
		} else {
			// 会话框收起
			NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
			// 清空未读条数
			NIMClient.getService(MsgService.class).clearUnreadCount(teamTid, SessionTypeEnum.Team);
		}
	}

}
