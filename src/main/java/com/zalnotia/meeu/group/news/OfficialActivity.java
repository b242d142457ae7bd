/*
 * Shows the locally stored official notices as a chat-style list, with the oldest message at index
 * 0 and the newest at the bottom. LoadMessagesTask pages older messages from OfficialMsgDatabase,
 * using the oldest loaded message's time as the cursor, and prepends them to the shared messages
 * list that MessageAdapter renders. MessageAdapter picks a text or image row for each message,
 * shows a time label only when enough time has passed since the previous message, and wires click
 * and long-press listeners that open links, show images, copy text or delete the message.
 * New-message and time-refresh events arrive through EventBus and are passed to the handler as
 * Message codes. The activity registers with EventBus in onCreate and unregisters in
 * releaseOthers.
 */
package com.zalnotia.meeu.group.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.RoundRectFrameLayout;
import com.zalnotia.meeu.entity.msg.MsgBodyOfficial;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.common.H5Activity;

import app.dao.relation.OfficialMsgDatabase;
import app.event.MsgNotifier;
import app.dating.ui.MessagePopupMenu;
import app.dating.ui.MsgHelper;
import app.dating.ui.OfficialActivityForwarder;
import app.dating.ui.OfficialMessageHandler;
import app.dating.ui.OfficialRefreshListener;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 官方通知页面逻辑
 */
public class OfficialActivity extends BaseActivity {
    /**
     * Codes posted to the handler from onEventBus: MSG_NEW_MESSAGE carries the MsgDetail as its
     * obj, and MSG_REFRESH_TIME is sent empty.
     */
    public final int MSG_NEW_MESSAGE = 101;
    public final int MSG_REFRESH_TIME = 102;

    // UI显示相关
    public View backView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    // 数据相关
    public MessageAdapter adapter;
    /**
     * Upper bound on each database page, and also the test for whether older pages remain: a page
     * shorter than this turns pull-to-refresh off.
     */
    public final int PAGE_SIZE = 10;
    /**
     * Ordered oldest first. The adapter holds this same list object, so changes made here show up
     * after adapter.refresh().
     */
    public ArrayList<MsgDetail> messages = new ArrayList<>();
    /**
     * The msgTime of the oldest loaded message, used as the query cursor. It is null on the first
     * load, when the list is empty.
     */
    public String lastMsgTime;

    /**
     * Conversation id matched against incoming events' fromUserId or userId to keep only events
     * for this screen.
     */
    public Long type = MsgDetail.OFFICIAL;

    // 逻辑实现
    public Handler handler = new Handler(new OfficialMessageHandler(OfficialActivity.this));

    @Override
    public int getLayoutId() {
        return R.layout.activity_officialnews;
    }

    @Override
    public void initViews() {
        backView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OfficialRefreshListener(OfficialActivity.this));
    }

    @Override
    public void initData() {
        backView = findViewById(R.id.back_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.secretary_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(OfficialActivity.this));
    }

    @Override
    public void initListeners() {
        adapter = new MessageAdapter(OfficialActivity.this, messages);
        recyclerView.setAdapter(adapter);
        MsgHelper.updateUnreadCount(activity, type, true);
        // 加载历史消息
        new LoadMessagesTask().execute();
    }

    /**
     * View types are the layout resource ids themselves, so onCreateViewHolder can inflate the
     * type directly.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.BaseViewHolder> {
        public Context context;
        public List<MsgDetail> messages;
        public MessagePopupMenu menu;
        /**
         * The "now" reference passed to DateUtils.formatChatTime. It is reset on every refresh()
         * so relative time labels are recomputed against the current time.
         */
        public long lastRefreshTime;

        // 布局类型
        public final int textLayoutRes = R.layout.adapter_direct_text_official;
        public final int imageLayoutRes = R.layout.adapter_direct_image_official;

        public MessageAdapter(Context context, List<MsgDetail> messages) {
            this.context = context;
            this.messages = messages;
            lastRefreshTime = System.currentTimeMillis();
        }

        public void refresh() {
            lastRefreshTime = System.currentTimeMillis();
            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            BaseViewHolder viewHolder;
            if (viewType == textLayoutRes) {
                viewHolder = new TextViewHolder(view);
            } else if (viewType == imageLayoutRes) {
                viewHolder = new ImageViewHolder(view);
            } else {
                viewHolder = new TextViewHolder(view);
            }
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            MsgDetail message = messages.get(position);
            if (message.getMsgBody() instanceof MsgBodyOfficial) {
                MsgBodyOfficial official = (MsgBodyOfficial) message.getMsgBody();
                int officialType = official.getConentType();
                // Content type 0 maps to the text layout and 1 to the image layout. Other content
                // types, and bodies that are not MsgBodyOfficial, also get the text layout, where
                // TextViewHolder handles them.
                if (officialType == 0) {
                    return textLayoutRes;
                } else if (officialType == 1) {
                    return imageLayoutRes;
                }
            }
            return textLayoutRes;
        }

        /**
         * The first row always shows its time. Later rows show it only when DateUtils.diffMillis
         * against the previous message's msgTime exceeds 60 000 ms, so a gap of exactly 60 000 ms
         * still hides the label.
         */
        public final void bindTime(int position, String time, TextView timeView) {
            if (position == 0) {
                timeView.setText(DateUtils.formatChatTime(context, time, lastRefreshTime));
                timeView.setVisibility(View.VISIBLE);
            } else {
                long diff = DateUtils.diffMillis(time, messages.get(position - 1).msgTime);
                if (diff > 60 * 1000) {
                    timeView.setText(DateUtils.formatChatTime(context, time, lastRefreshTime));
                    timeView.setVisibility(View.VISIBLE);
                } else {
                    timeView.setVisibility(View.GONE);
                }
            }
        }

        abstract class BaseViewHolder extends RecyclerView.ViewHolder {
            public BaseViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bind(int position);
        }

        private class ImageViewHolder extends BaseViewHolder {
            public TextView timeView;
            public RoundRectFrameLayout imageContainer;
            public ImageView imageView;

            public ImageViewHolder(View view) {
                super(view);
                timeView = (TextView) view.findViewById(R.id.date_view);
                imageContainer = (RoundRectFrameLayout) view.findViewById(R.id.message_image_container);
                imageView = (ImageView) view.findViewById(R.id.content_image_view);

                // Width is set once when the holder is created, as screen width minus 30dp. The
                // height is left to the layout.
                int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F);
                imageView.getLayoutParams().width = width;
            }

            @Override
            public void bind(int position) {
                MsgDetail message = messages.get(position);
                bindTime(position, message.msgTime, timeView);

                // The cast relies on getItemViewType choosing the image layout only for
                // MsgBodyOfficial bodies with content type 1.
                MsgBodyOfficial official = (MsgBodyOfficial) message.getMsgBody();
                getPresenter().load(official.officialSmallImageUrl)
                        .dontAnimate().centerCrop()
                        .placeholder(R.drawable.icon_default_header_small)
                        .error(R.drawable.icon_default_header_small)
                        .into(imageView);
                // New listeners are made on every bind so that a recycled view always acts on the
                // message it is currently showing.
                imageView.setOnClickListener(new ImageClickListener(message));
                imageView.setOnLongClickListener(new MessageLongClickListener(message));
            }

        }

        public class MessageLongClickListener implements View.OnLongClickListener {
            public MsgDetail message;

            public MessageLongClickListener(MsgDetail message) {
                this.message = message;
            }

            @Override
            public boolean onLongClick(View v) {
                // Each long press builds a fresh popup menu and stores it in the adapter's menu
                // field. The menu is given an OfficialActivityForwarder that wraps this listener.
                menu = new MessagePopupMenu(context, new OfficialActivityForwarder(MessageLongClickListener.this));
                if (message.getMsgBody() instanceof MsgBodyOfficial) {
                    MsgBodyOfficial official = (MsgBodyOfficial) message.getMsgBody();
                    // The tip text is set only for text content, type 0.
                    if (official.getConentType() == 0) {
                        menu.setTipText(context.getString(R.string.team_main_deleted_hint));
                    }
                }
                menu.showAt(v, 2);
                return true;
            }

            public final void copyText() {
                if (message.getMsgBody() instanceof MsgBodyOfficial) {
                    MsgBodyOfficial official = (MsgBodyOfficial) message.getMsgBody();
                    ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().
                            getSystemService(CLIPBOARD_SERVICE);
                    // Copies only officialText, without the jumpName that TextViewHolder appends
                    // for display.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", official.officialText));
                }
            }

            /**
             * There are three cases. If this is the only message, the session summary is updated
             * with null as its new latest message. If it is the newest (last) message, the summary
             * gets the new last message instead. Otherwise the message is just deleted via
             * deleteTeamMsg. refreshLayout.isEnabled() is passed along, and it is true only when
             * the last page was full.
             */
            public final void deleteMessage() {
                if (messages.size() == 1) {
                    messages.remove(message);
                    adapter.refresh();
                    MsgHelper.updateTeamMain(activity, message, null, refreshLayout.isEnabled());
                } else if (messages.get(messages.size() - 1).equals(message)) {
                    messages.remove(messages.size() - 1);
                    adapter.refresh();
                    // Safe to read here because this branch is reached only when size was not 1,
                    // so at least one message remains after the removal.
                    MsgDetail last = messages.get(messages.size() - 1);
                    MsgHelper.updateTeamMain(activity, message, last, refreshLayout.isEnabled());
                } else {
                    messages.remove(message);
                    adapter.refresh();
                    MsgHelper.deleteTeamMsg(activity, message);
                }
            }

        }

        private class ImageClickListener implements View.OnClickListener {
            public MsgDetail message;

            public ImageClickListener(MsgDetail message) {
                this.message = message;
            }

            @Override
            public void onClick(View v) {
                if (message.getMsgBody() instanceof MsgBodyOfficial) {
                    MsgBodyOfficial official = (MsgBodyOfficial) message.getMsgBody();
                    // The viewer opens only when a large image URL exists. Passing null for the
                    // scale type lets start() default to FIT_CENTER, and true turns saving on.
                    if (StringUtils.isNotEmpty(official.officialBigImageUrl)) {
                        SingleLargePictureActivity.start(context, official.officialBigImageUrl, null, true);
                    }
                }
            }
        }

        private class TextViewHolder extends BaseViewHolder {
            public TextView timeView;
            public TextView textView;

            public TextViewHolder(View view) {
                super(view);
                timeView = (TextView) view.findViewById(R.id.date_view);
                textView = (TextView) view.findViewById(R.id.content_text_view);
            }

            @Override
            public void bind(int position) {
                MsgDetail message = messages.get(position);
                bindTime(position, message.msgTime, timeView);
                if (message.getMsgBody() instanceof MsgBodyOfficial) {
                    MsgBodyOfficial official = (MsgBodyOfficial) message.getMsgBody();
                    // The jump label is appended only when both officialUrl and jumpName are
                    // non-empty, with no separator. For example, "Update ready" plus "View"
                    // displays as "Update readyView".
                    if (StringUtils.isEmpty(official.officialUrl) || StringUtils.isEmpty(official.jumpName)) {
                        textView.setText(official.officialText);
                    } else {
                        String text = official.officialText + official.jumpName;
                        textView.setText(text);
                    }
                } else {
                    textView.setText(R.string.appoint_text_not_support);
                }
                // Attached even to rows without an official body. LinkClickListener checks the
                // body type again before acting.
                textView.setOnClickListener(new LinkClickListener(message));
                textView.setOnLongClickListener(new MessageLongClickListener(message));
            }
        }

        private class LinkClickListener implements View.OnClickListener {
            public MsgDetail message;

            public LinkClickListener(MsgDetail message) {
                this.message = message;
            }

            @Override
            public void onClick(View v) {
                if (message.getMsgBody() instanceof MsgBodyOfficial) {
                    MsgBodyOfficial official = (MsgBodyOfficial) message.getMsgBody();
                    // Opens the H5 page only when jumpType is not 1 and a URL is present.
                    if (official.getJumpType() != 1 && StringUtils.isNotEmpty(official.officialUrl)) {
                        H5Activity.start(activity, official.officialUrl);
                    }
                }
            }
        }
    }

    /**
     * 加载本地聊天信息
     */
    public class LoadMessagesTask extends AsyncTask<Void, Void, ArrayList<MsgDetail>> {

        @Override
        public ArrayList<MsgDetail> doInBackground(Void... params) {
            ArrayList<MsgDetail> list = new ArrayList<>();
            // With no activity the task returns an empty list, and onPostExecute then turns
            // pull-to-refresh off.
            if (activity != null) {
                // Index 0 is the oldest message because each page is reversed before it is
                // prepended.
                lastMsgTime = messages.size() > 0 ? messages.get(0).msgTime : null;
                list = OfficialMsgDatabase.getInstance(activity).listMsgDetails(lastMsgTime, PAGE_SIZE);
                // 翻转顺序，最晚的一条放在queue的最后面
                Collections.reverse(list);
            }
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<MsgDetail> list) {
            super.onPostExecute(list);
            refreshLayout.setRefreshing(false);
            // For example, a page of 7 disables further pulls, while a page of 10 keeps them
            // enabled.
            refreshLayout.setEnabled(list.size() >= PAGE_SIZE);
            if (list.size() > 0) {
                // Older messages go in front of the ones already shown, which keeps the list in
                // oldest-first order.
                messages.addAll(0, list);
                adapter.refresh();
                // When loading an older page onto existing rows, scroll to index list.size(), the
                // first previously shown message. For example, 10 new rows on top of 15 scrolls to
                // position 10. On the first load, scroll to the newest row.
                if (messages.size() > list.size()) {
                    recyclerView.scrollToPosition(list.size());
                } else {
                    recyclerView.scrollToPosition(list.size() - 1);
                }
            }
        }
    }

    @Override
    public void releaseOthers() {
        // Pairs with the register call in onCreate. Removing callbacks drops any queued messages
        // that would otherwise touch this activity after it is released.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /* 接受来自EventBus的事件 */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 40)
    public void onEventBus(MsgNotifier event) {
        Logger.log("MsgEvent Official");
        switch (event.kind) {
            case 1:
                if (type.equals(event.detail.fromUserId)) {
                    // Only stored messages count. inSession is set on the shared event, so
                    // subscribers with a lower priority than 40, which EventBus delivers to later,
                    // see that this screen took the message.
                    if (event.detail.store) {
                        MsgHelper.updateUnreadCount(activity, event.detail.fromUserId, false);
                        event.inSession = true;
                        handler.sendMessage(Message.obtain(handler, MSG_NEW_MESSAGE, event.detail));
                    }
                }
                break;
            case 6:
                if (type.equals(event.userId)) {
                    handler.sendEmptyMessage(MSG_REFRESH_TIME);
                }
                break;
        }
    }
}
