/*
 * Shows the message tab's conversation list. A background task reads rows from the local message
 * database, copies saved drafts onto matching rows, adds a synthetic entry with userId -100 when
 * not-right users exist, sorts the list and hands it to the adapter. On the first load, if the
 * local list is empty or holds only the Official and Interested system rows, the user list is
 * fetched from the server instead. EventBus events and resume or visibility changes either trigger
 * a full reload or a lighter refresh that re-reads intimacy data and redraws; a reload asked for
 * while the page is paused is deferred through reloadPending. A banner asks the user to enable
 * notifications unless they are on or the banner was closed during the current week.
 */
package app.dating.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.dao.relation.IntimacyStatusDao;
import app.dao.relation.MsgDraftDao;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.ReadStatusDatabase;
import app.dao.relation.UserConfigDao;
import app.dao.relation.UserRelationDao;
import app.event.MsgNotifier;
import app.event.TaggedValue;
import app.ui.loading.BaseLoadingFragment;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.NumberUtils;
import app.util.StringUtils;

import androidx.core.app.NotificationManagerCompat;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.RoundRectFrameLayout;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgDraft;
import com.zalnotia.meeu.entity.msg.MsgMain;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.group.news.InterestedMsgListActivity;
import com.zalnotia.meeu.group.news.OfficialActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.AddUserNotRightReq;
import com.zalnotia.meeu.network.bean.dating.GetMessageUserListReq;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Three flags gate loading. initialLoadDone limits the server fallback to the first local load.
 * isResumed decides whether a reload runs now. reloadPending remembers a reload asked for while
 * the page was paused.
 */
@SensorsDataFragmentTitle(title = "消息")
public class NewsListFragment extends BaseLoadingFragment {

    public final String pageName = "NewsListFragment";
    public final int pageTitleResId = R.string.tab_news;

    private NestedScrollView scrollView;
    private View emptyView;

    //通知setting提示
    View notificationPrompt;

    private RecyclerView messageList;
    private MessageAdapter messageAdapter;

    private MessagePopupMenu actionPopup;
    /**
     * Set by reloadIfVisible when a reload arrives while the fragment is not resumed; onResume
     * checks it and runs the deferred load.
     */
    private boolean reloadPending;

    /**
     * Flipped on the first doInBackground run, so the empty-list server fallback is checked only
     * once per fragment instance.
     */
    private boolean initialLoadDone;

    /**
     * Mirrors onResume/onPause so that event-driven reloads start only while the page is in the
     * foreground.
     */
    private boolean isResumed;

    /**
     * Sets the host activity title and inflates the layout; view lookups happen later in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity.setTitle(R.string.tab_news);
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    /**
     * Unregisters from EventBus, pairing with the register call at the end of onViewCreated, so
     * events stop reaching this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the posting thread with priority 30. The listed kinds all go to
     * reloadIfVisible, and any other kind is ignored.
     */
    @Subscribe(priority = 30, threadMode = ThreadMode.POSTING)
    public void onEventBus(MsgNotifier msg) {
        Logger.log("MsgEvent NewsListFragment");
        switch (msg.kind) {
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // reload related data
                reloadIfVisible();
                break;
        }
    }

    /**
     * Called on tab switches. Page start and end analytics follow the visibility, and the title is
     * restored when the tab is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MobclickAgent.onPageEnd("NewsListFragment");
        } else {
            activity.setTitle(R.string.tab_news);
            MobclickAgent.onPageStart("NewsListFragment");
        }
        // The size check keeps refreshSpecialEntry from inserting the not-right entry into an
        // empty list that is still waiting for its load.
        if (!hidden && !isLoadingShowing() && messageAdapter.getData().size() > 0) {
            // refresh special entry for each time tab is activated
            messageAdapter.refreshSpecialEntry();
        }
    }

    /**
     * Wires the views, creates the adapter over an empty list, starts the first load and then
     * registers for events.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = view.findViewById(R.id.scrollView);
        emptyView = view.findViewById(R.id.empty_view);
        notificationPrompt = view.findViewById(R.id.notificationPrompt);
        // Both banner listeners get the fragment itself.
        notificationPrompt.findViewById(R.id.goSettingView).setOnClickListener(new SettingOpenListener(this));
        notificationPrompt.findViewById(R.id.closeView).setOnClickListener(new NotificationPromptCloseListener(this));
        messageList = view.findViewById(R.id.messageList);
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter keeps this list instance; later loads clear and refill it in place rather
        // than replacing it.
        messageAdapter = new MessageAdapter(new ArrayList<>());
        messageList.setAdapter(messageAdapter);
        // First load; its onPreExecute shows the loading view because the list is still empty.
        new LoadMessagesTask().execute();

        // Registered only after messageAdapter exists, because the event handlers read it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Cleared before anything else, so events that arrive while paused set reloadPending
        // instead of starting a load.
        isResumed = false;
        super.onPause();
        // Page end is reported here only when the tab is visible; a hidden tab already reported it
        // in onHiddenChanged.
        if (!isHidden()) {
            MobclickAgent.onPageEnd("NewsListFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (!isHidden()) {
            MobclickAgent.onPageStart("NewsListFragment");
        }
        MsgHelper.cancelNotification(activity);
        // Re-evaluated on every resume, so a permission change made outside the app shows up when
        // the page returns.
        updateNotificationPrompt();
        // Nothing happens while a load is showing. Otherwise a deferred reload takes priority over
        // the lighter intimacy refresh.
        if (!isLoadingShowing()) {
            if (reloadPending) {
                new LoadMessagesTask().execute();
            } else if (messageAdapter.getData().size() > 0) {
                // 更新亲密度
                messageAdapter.refreshSpecialEntry();
            }
        }
    }

    /**
     * Reads and prepares rows off the main thread and applies them on the main thread. A null
     * return from doInBackground means the rows should be fetched from the server instead.
     */
    class LoadMessagesTask extends AsyncTask<Void, Void, ArrayList<MsgMain>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Closes any open long-press menu, since the row it was opened for may move or vanish
            // after the reload.
            if (actionPopup != null) {
                actionPopup.dismiss();
            }
            // The loading view is shown only when nothing is on screen; reloads over existing rows
            // update without it.
            if (messageAdapter.getData().size() == 0) {
                showDefaultLoading();
            }
        }

        @Override
        protected ArrayList<MsgMain> doInBackground(Void... params) {
            ArrayList<MsgMain> msgMainList = MsgMainDatabase.getInstance(activity).getMsgMainList();
            // first load: without any chat entry the list is fetched from the server
            if (!initialLoadDone) {
                initialLoadDone = true;
                // For example, a local list of just [Official] or [Interested, Official] counts as
                // having no chats and returns null, while [Official, a user] or any list of three
                // or more falls through and is shown.
                if (msgMainList.size() == 0) {
                    return null;
                }
                if (msgMainList.size() == 1) {
                    if (MsgType.Official.equals(msgMainList.get(0).msgType) || MsgType.INTERESTED.equals(msgMainList.get(0).msgType)) {
                        return null;
                    }
                } else if (msgMainList.size() == 2) {
                    if (MsgType.Official.equals(msgMainList.get(0).msgType) && MsgType.INTERESTED.equals(msgMainList.get(1).msgType)) {
                        return null;
                    }
                    if (MsgType.INTERESTED.equals(msgMainList.get(0).msgType) && MsgType.Official.equals(msgMainList.get(1).msgType)) {
                        return null;
                    }
                }
            }
            // Drafts are keyed by user id. Each non-empty draft's text and time are copied onto
            // the matching chat row so that bind can show it; drafts for users with no row are
            // skipped.
            HashMap<Long, MsgDraft> msgDraftHashMap = MsgDraftDao.getInstance(activity).loadAll();
            if (msgMainList.size() > 0 && msgDraftHashMap.size() > 0) {
                for (Long userId : msgDraftHashMap.keySet()) {
                    MsgDraft msgDraft = msgDraftHashMap.get(userId);
                    if (msgDraft != null && StringUtils.isNotEmpty(msgDraft.content)) {
                        MsgMain msgMain = new MsgMain();
                        msgMain.userId = userId;
                        // The probe holds only userId, so the row is found only if MsgMain
                        // equality matches on userId. A result of -1 means there is no chat for
                        // this draft.
                        int pos = msgMainList.indexOf(msgMain);
                        if (pos != -1) {
                            MsgMain m = msgMainList.get(pos);
                            m.msgDraftContent = msgDraft.content;
                            m.msgDraftTime = msgDraft.addTime;
                        }
                    }
                }
            }
            // check not right user count then add special entry
            if (UserRelationDao.getInstance(activity).countNotRight() > 0) {
                // The synthetic userId -100 row stands for the not-right users entry;
                // getItemViewType renders it with the special layout.
                MsgMain msgMain = new MsgMain();
                msgMain.userId = -100L;
                msgMainList.add(msgMain);
            }
            // Sorted with MsgMain's natural order after the synthetic row is added, so that entry
            // also takes its sorted position.
            Collections.sort(msgMainList);
            return msgMainList;
        }

        @Override
        protected void onPostExecute(ArrayList<MsgMain> result) {
            super.onPostExecute(result);

            if (result == null) { // 首次加载且本地没有数据，从服务器拉取
                fetchMessageUsers();
            } else {
                // Clears and refills the adapter's own list, so getData() keeps returning the same
                // object.
                messageAdapter.getData().clear();
                messageAdapter.getData().addAll(result);
                // Reloads the intimacy logs and calls notifyDataSetChanged, which redraws the
                // refilled rows. Its add check finds the -100 row that doInBackground already
                // inserted when one was needed.
                messageAdapter.refreshSpecialEntry();
                // Uses the size of the returned list, which counts the synthetic row. So a list
                // holding only the not-right entry still shows the list instead of the empty view.
                if (result.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    messageList.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.GONE);
                }
                resetState();
            }
        }
    }

    /**
     * Used when the first local load finds no chats. It requests page 1 with up to 1000 entries on
     * an IO thread, and MessageListObserver receives the response on the main thread.
     */
    public final void fetchMessageUsers() {
        GetMessageUserListReq getMessageUserListReq = new GetMessageUserListReq();
        getMessageUserListReq.pageNo = 1;
        getMessageUserListReq.pageSize = 1000;
        RetrofitManager.getInstance().api().getMessageUserList(getMessageUserListReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageListObserver(this, activity, "dating/meeu/app/dating/getMessageUserList", false));
    }

    /**
     * Central reload gate. It does nothing while a loading view shows, loads at once when resumed,
     * and otherwise sets reloadPending. For example, an event that arrives while another activity
     * covers this one only sets the flag, and the load runs in onResume.
     */
    public final void reloadIfVisible() {
        if (!isLoadingShowing()) {
            if (isResumed) {
                new LoadMessagesTask().execute();
            } else {
                reloadPending = true;
            }
        }
    }

    /**
     * Runs on the main thread. Type 1 reloads only when rows are already shown. Type 4 reloads
     * only when findMsgMain finds a stored chat for ob.time. Types 6 and 8 redraw without
     * reloading. Type 7 goes straight to reloadIfVisible. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue ob) {
        switch (ob.type) {
            case 1:
                if (messageAdapter.getData().size() > 0) {
                    reloadIfVisible();
                }
                break;
            case 4:
                // ob.time serves as the lookup key here; case 8 passes the same field to markRead
                // as the user id.
                if (MsgMainDatabase.getInstance(activity).findMsgMain(ob.time) != null) {
                    reloadIfVisible();
                }
                break;
            case 6:
                // 更新亲密度
                if (!isLoadingShowing()) {
                    messageAdapter.refreshSpecialEntry();
                }
                break;
            case 7:
                reloadIfVisible();
                break;
            case 8:
                if (!isLoadingShowing()) {
                    // payload is cast to String and stored as that user's last-read time, so this
                    // case expects a String payload.
                    messageAdapter.markRead(ob.time, (String) ob.payload);
                }
                break;
        }
    }

    /**
     * Renders two row types from one list: normal chat rows and the not-right entry. Read times
     * are loaded once at construction and updated by markRead and bind. Intimacy logs are reloaded
     * on each refreshSpecialEntry.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.BaseViewHolder> {
        /**
         * The layout ids double as view types, so onCreateViewHolder inflates straight from
         * viewType.
         */
        private final int messageLayoutId = R.layout.listitem_message;
        private final int specialLayoutId = R.layout.listitem_message_special_netright;

        private ArrayList<MsgMain> messages;
        /**
         * Reference "now" for the relative timestamps in bind. It is renewed on each
         * refreshSpecialEntry, so all rows in one redraw share the same reference time.
         */
        private long lastRefreshTime;
        /**
         * Maps user id to a last-read time string. bind compares message times against it and
         * fills in missing entries.
         */
        private HashMap<Long, String> lastReadTimes;
        private HashMap<Long, IntimacyStatusLog> intimacyStatusLogs;
        /**
         * A negative margin of 6dp, applied whenever the digest starts with a bracketed tag; plain
         * digests get a margin of 0.
         */
        private int textLeftMargin = -DensityUtils.dpToPx(activity, 6);
        /**
         * Badge horizontal padding: the small value is used for counts, the large one for the text
         * prompt.
         */
        private int unreadPaddingSmall;
        private int unreadPaddingLarge;

        public MessageAdapter(ArrayList<MsgMain> msgMains) {
            messages = msgMains;
            lastRefreshTime = System.currentTimeMillis();
            lastReadTimes = ReadStatusDatabase.getInstance(activity).getReadStatusMap();
            intimacyStatusLogs = IntimacyStatusDao.getInstance(activity).loadAll();
            unreadPaddingSmall = DensityUtils.dpToPx(activity, 5);
            unreadPaddingLarge = DensityUtils.dpToPx(activity, 8.5f);
        }

        public ArrayList<MsgMain> getData() {
            return messages;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // userId -100 marks the not-right users entry
            boolean special = Objects.equals((long) -100, messages.get(position).userId);
            return special ? specialLayoutId : messageLayoutId;
        }

        /**
         * Stores the new read time in memory only, then redraws through refreshSpecialEntry.
         * Nothing happens when the map is null or there are no rows.
         */
        public void markRead(Long userId, String time) {
            if (lastReadTimes != null && messages.size() > 0) {
                lastReadTimes.put(userId, time);
                // 更新亲密度
                messageAdapter.refreshSpecialEntry();
            }
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is a layout resource id, so it is inflated as-is.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            BaseViewHolder vh;
            if (viewType == specialLayoutId) {
                vh = new SpecialEntryHolder(itemView);
            } else {
                vh = new MessageViewHolder(itemView);
            }
            vh.setIsRecyclable(true);
            return vh;
        }

        /**
         * Reloads the intimacy data, adds or removes the not-right users entry and redraws the list.
         */
        public void refreshSpecialEntry() {
            lastRefreshTime = System.currentTimeMillis();
            intimacyStatusLogs = IntimacyStatusDao.getInstance(activity).loadAll();
            // A probe with userId -100, used both to test whether the entry is present and to
            // remove it.
            MsgMain msgMain = new MsgMain();
            msgMain.userId = -100L;
            if (UserRelationDao.getInstance(activity).countNotRight() > 0) {
                // Adds and re-sorts only when the entry is missing, so repeated calls never
                // duplicate it. Removal needs no sort, because the order of the remaining rows is
                // unchanged.
                if (messages.indexOf(msgMain) == -1) {
                    messages.add(msgMain);
                    Collections.sort(messages);
                }
            } else if (messages.indexOf(msgMain) != -1) {
                messages.remove(msgMain);
            }
            // A full redraw, so every bind picks up the new intimacy logs and lastRefreshTime.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * Common parent, so onBindViewHolder can bind either row type by position alone.
         */
        abstract class BaseViewHolder extends RecyclerView.ViewHolder {

            BaseViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public abstract void bind(int position);
        }

        /**
         * bind sets the visibility of the divider, the intimacy block, both state icons and the
         * badge on every path, so a recycled holder keeps no state from its previous row.
         */
        class MessageViewHolder extends BaseViewHolder {
            View divider;
            View contentView;
            ImageView avatarImage;
            TextView nameText;
            TextView digestText;
            TextView timeText;
            ImageView stateIconSending;
            ImageView stateIconSent;
            TextView unreadBadge;
            RoundRectFrameLayout intimacyContainer;
            TextView intimacyText;
            ProgressBar intimacyProgress;

            MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                divider = itemView.findViewById(R.id.divider);
                contentView = itemView.findViewById(R.id.contentView);
                avatarImage = itemView.findViewById(R.id.avatarImage);
                nameText = itemView.findViewById(R.id.nameText);
                digestText = itemView.findViewById(R.id.digestText);
                timeText = itemView.findViewById(R.id.timeText);
                stateIconSending = itemView.findViewById(R.id.stateIcon_sending);
                stateIconSent = itemView.findViewById(R.id.stateIcon_sent);
                unreadBadge = itemView.findViewById(R.id.unreadIconBadge);
                intimacyContainer = itemView.findViewById(R.id.intimacyContainer);
                intimacyText = itemView.findViewById(R.id.intimacyStatusText);
                intimacyProgress = itemView.findViewById(R.id.intimacyProgress);
            }

            @Override
            public void bind(int position) {
                MsgMain musMain = messages.get(position);
                // show divider
                if (MsgDetail.OFFICIAL.equals(musMain.userId)) {
                    divider.setVisibility(View.GONE);
                } else if (MsgDetail.INTERESTED.equals(musMain.userId)) {
                    divider.setVisibility(View.GONE);
                } else if (musMain.chatEnable) {
                    divider.setVisibility(View.GONE);
                } else if (position == 0) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    MsgMain preMain = messages.get(position - 1);
                    if (Objects.equals(-100L, preMain.userId)) {
                        divider.setVisibility(View.VISIBLE);
                    } else if (preMain.chatEnable) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                }
                // fill avatar
                if (MsgDetail.OFFICIAL.equals(musMain.userId)) {
                    getRequestManager()
                            .load(R.drawable.msg_list_offical)
                            .dontAnimate()
                            .circleCrop()
                            .placeholder(R.drawable.meeu_default_avatar)
                            .error(R.drawable.meeu_default_avatar)
                            .into(avatarImage);
                    nameText.setText(R.string.msg_user_name_default);
                    intimacyContainer.setVisibility(View.GONE);
                } else if (MsgDetail.INTERESTED.equals(musMain.userId)) {
                    getRequestManager()
                            .load(R.drawable.msg_list_like)
                            .dontAnimate()
                            .circleCrop()
                            .placeholder(R.drawable.meeu_default_avatar)
                            .error(R.drawable.meeu_default_avatar)
                            .into(avatarImage);
                    nameText.setText(R.string.interested_msg_title);
                    intimacyContainer.setVisibility(View.GONE);
                } else {
                    getRequestManager()
                            .load(musMain.userHeadPic)
                            .circleCrop()
                            .placeholder(R.drawable.meeu_default_avatar)
                            .error(R.drawable.meeu_default_avatar)
                            .into(avatarImage);
                    nameText.setText(musMain.userName);
                    // The intimacy block appears only when the user has a log and its status maps
                    // to a non-null text; the progress value comes from the log.
                    IntimacyStatusLog log = intimacyStatusLogs.get(musMain.userId);
                    if (log == null) {
                        intimacyContainer.setVisibility(View.GONE);
                    } else {
                        String text = IntimacyStatusLog.getIntimacyStatusText(log.intimacyStatus);
                        if (text == null) {
                            intimacyContainer.setVisibility(View.GONE);
                        } else {
                            intimacyContainer.setVisibility(View.VISIBLE);
                            intimacyText.setText(text);
                            intimacyProgress.setProgress(log.getProportionProgress());
                        }
                    }
                }
                // fill time and message content digest
                if (StringUtils.isNotEmpty(musMain.msgDraftContent)) {
                    SpannableString spanString = new SpannableString("【草稿】" + musMain.msgDraftContent);
                    // The range 0 to 4 covers exactly the four-character bracketed prefix, so only
                    // the tag is colored.
                    spanString.setSpan(new ForegroundColorSpan(0xFFF3C16F), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    digestText.setText(spanString);
                    ((RelativeLayout.LayoutParams) digestText.getLayoutParams()).leftMargin = textLeftMargin;
                    timeText.setText(DateUtils.formatRelativeDate(activity, musMain.getLatestTime(), lastRefreshTime));
                } else {
                    String digest = musMain.msgBodyDigest;
                    // Read and unread tags apply only to non-empty digests with msgState 0; every
                    // other case shows the plain digest with no margin shift.
                    if (StringUtils.isNotEmpty(digest) && musMain.msgState == 0) {
                        String lastReadTime = lastReadTimes.get(musMain.userId);
                        // With no stored read time, the message time (or now, if msgTime is null)
                        // is saved in memory and in the database. For example, msgTime T with no
                        // entry stores T, compareDate(T, T) gives 0, and the row shows the read
                        // tag.
                        if (StringUtils.isEmpty(lastReadTime)) {
                            lastReadTime = musMain.msgTime == null ? DateUtils.formatNow() : musMain.msgTime;
                            lastReadTimes.put(musMain.userId, lastReadTime);
                            ReadStatusDatabase.getInstance(activity).saveReadStatus(musMain.userId, lastReadTime);
                        }
                        // Messages at or before the last-read time count as read; later ones get
                        // the colored unread tag.
                        if (DateUtils.compareDate(musMain.msgTime, lastReadTime) <= 0) {
                            digestText.setText("【已读】" + digest);
                            ((RelativeLayout.LayoutParams) digestText.getLayoutParams()).leftMargin = textLeftMargin;
                        } else {
                            SpannableString spanString = new SpannableString("【未读】" + digest);
                            spanString.setSpan(new ForegroundColorSpan(0xFFE7AAA6), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            digestText.setText(spanString);
                            ((RelativeLayout.LayoutParams) digestText.getLayoutParams()).leftMargin = textLeftMargin;
                        }
                    } else {
                        digestText.setText(digest);
                        ((RelativeLayout.LayoutParams) digestText.getLayoutParams()).leftMargin = 0;
                    }
                    // A null msgTime gives empty time text instead of formatting a missing date.
                    timeText.setText(musMain.msgTime == null ? "" : DateUtils.formatRelativeDate(activity, musMain.msgTime, lastRefreshTime));
                }
                // message sending/sent state icon
                updateStateIcons(musMain.msgState, stateIconSending, stateIconSent);
                // unread count
                updateUnreadBadge(musMain, unreadBadge);
                // click action
                contentView.setOnClickListener(new ItemClickListener(musMain));
                contentView.setOnLongClickListener(new ItemLongClickListener(musMain));
            }

            /**
             * State 1 shows a spinning sending icon, 2 shows the sent icon, and any other value
             * hides both. clearAnimation stops a spin left on a recycled view.
             */
            private void updateStateIcons(int state, ImageView stateIconSending, ImageView stateIconSent) {
                if (state == 1) {
                    stateIconSent.setVisibility(View.GONE);
                    stateIconSending.setVisibility(View.VISIBLE);
                    startRotation(stateIconSending);
                } else if (state == 2) {
                    stateIconSending.clearAnimation();
                    stateIconSending.setVisibility(View.GONE);
                    stateIconSent.setVisibility(View.VISIBLE);
                } else {
                    stateIconSending.clearAnimation();
                    stateIconSending.setVisibility(View.GONE);
                    stateIconSent.setVisibility(View.GONE);
                }
            }

            /**
             * Counts above 99 show as 99+; for example, 150 shows "99+" and 7 shows "7". With no
             * unread messages, ids at or below USERID_START hide the badge, and a row with
             * msgState 3 and chatEnable shows the reply prompt with larger padding and smaller
             * text.
             */
            private void updateUnreadBadge(MsgMain msgMain, TextView unreadIconBadge) {
                if (msgMain.unreadCount > 0) {
                    unreadIconBadge.setPadding(unreadPaddingSmall, 0, unreadPaddingSmall, unreadIconBadge.getPaddingBottom());
                    unreadIconBadge.setText(msgMain.unreadCount > 99 ? "99+" : (msgMain.unreadCount + ""));
                    unreadIconBadge.setTextSize(11);
                    unreadIconBadge.setVisibility(View.VISIBLE);
                } else {
                    // USERID_START及以下为系统消息类型（Official、Interested等）
                    if (NumberUtils.unboxLong(msgMain.userId, -1L) <= MsgDetail.USERID_START) {
                        // INVISIBLE rather than GONE keeps the badge's space, so the row layout
                        // does not shift.
                        unreadIconBadge.setVisibility(View.INVISIBLE);
                    } else if (msgMain.msgState == 3 && msgMain.chatEnable) {
                        unreadIconBadge.setPadding(unreadPaddingLarge, 0, unreadPaddingLarge, unreadIconBadge.getPaddingBottom());
                        unreadIconBadge.setTextSize(10);
                        unreadIconBadge.setText("回一下");
                        unreadIconBadge.setVisibility(View.VISIBLE);
                    } else {
                        unreadIconBadge.setVisibility(View.INVISIBLE);
                    }
                }
            }

            /**
             * One full turn every 720 ms around the view's center, at constant speed and repeating
             * until updateStateIcons clears it.
             */
            private void startRotation(ImageView imageView) {
                imageView.clearAnimation();
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(720L);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                imageView.startAnimation(rotateAnimation);
            }

            /**
             * Routes by userId. Official and Interested open their own screens, ids at or above
             * USERID_START open a private chat, and any other id only records the click.
             */
            private class ItemClickListener implements View.OnClickListener {
                private MsgMain message;

                public ItemClickListener(MsgMain message) {
                    this.message = message;
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (message != null) {
                        if (MsgDetail.OFFICIAL.equals(message.userId)) {
                            startActivity(new Intent(activity, OfficialActivity.class));
                        } else if (MsgDetail.INTERESTED.equals(message.userId)) {
                            InterestedMsgListActivity.launch(activity, "消息_收藏提醒列表");
                        } else if (message.userId != null && message.userId >= MsgDetail.USERID_START) {
                            PrivateChatActivity.startChat(activity, "消息列表", message.userId, message.userName, message.userHeadPic);
                        }
                    }
                    // Click tracking runs for every click, even when nothing opens.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }

            /**
             * A long-press on a user row at or above USERID_START opens a popup whose runnable is
             * built around this listener; blockUser forwards the row to the fragment's
             * blockMessageUser.
             */
            class ItemLongClickListener implements View.OnLongClickListener {
                private MsgMain message;

                public ItemLongClickListener(MsgMain message) {
                    this.message = message;
                }

                void blockUser() {
                    blockMessageUser(message);
                }

                @Override
                public boolean onLongClick(View v) {
                    if (message != null && message.userId != null && message.userId >= MsgDetail.USERID_START) {
                        // Kept in actionPopup so that a later LoadMessagesTask can dismiss it.
                        actionPopup = new MessagePopupMenu(activity, false, new NestedMessageRunnable(this));
                        actionPopup.setTipText(getString(R.string.msg_action_popup_tip));
                        actionPopup.showAt(v, -15);
                    }
                    // Returning true consumes every long-press, so the row's click listener does
                    // not fire as well.
                    return true;
                }
            }
        }

        /**
         * The not-right entry has fixed content, so bind does nothing. Its click listener is
         * attached once, at creation, with this holder and the adapter.
         */
        class SpecialEntryHolder extends BaseViewHolder {
            SpecialEntryHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(new NotRightListClickListener(this, MessageAdapter.this));
            }

            @Override
            public void bind(int position) {
                // do nothing
            }
        }
    }

    public final void blockMessageUser(MsgMain msgMain) {
        addNotRightUser(msgMain.userId);
    }

    /**
     * Records the action in analytics, then sends the request on an IO thread. RemoveUserObserver
     * receives the result on the main thread along with the user id.
     */
    public final void addNotRightUser(Long notRightUserId) {
        AnalyticsTracker.trackInappropriate("消息");
        AddUserNotRightReq addUserNotRightReq = new AddUserNotRightReq();
        addUserNotRightReq.notRightUserId = notRightUserId;
        RetrofitManager.getInstance().api().addUserNotRight(addUserNotRightReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoveUserObserver(this, activity, "dating/meeu/app/userNotRight/addUserNotRight", notRightUserId));
    }

    /**
     * The banner is hidden when notifications are enabled. Otherwise it is hidden only when the
     * stored close time is in the same week as the current time.
     */
    public final void updateNotificationPrompt() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
        boolean enabled = notificationManagerCompat.areNotificationsEnabled();
        if (enabled) {
            notificationPrompt.setVisibility(View.GONE);
        } else {
            long last = NumberUtils.parseLongOrZero(UserConfigDao.getInstance(activity).getStringValue("NewsNotificationSettingPromptClose"));
            if (DateUtils.isSameWeekMillis(last, System.currentTimeMillis())) {
                notificationPrompt.setVisibility(View.GONE);
            } else {
                notificationPrompt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Once the view exists, the base loading helpers are pointed at the R.id.container view;
     * before that, the base implementation is used.
     */
    @Override
    public ViewGroup getContainer() {
        if (getView() != null) {
            return getView().findViewById(R.id.container);
        }
        return super.getContainer();
    }

    /**
     * Returns the same R.id.container view as getContainer while the view exists, and otherwise
     * falls back to the base implementation.
     */
    @Override
    public View getContentView() {
        if (getView() != null) {
            return getView().findViewById(R.id.container);
        }
        return super.getContentView();
    }

}
