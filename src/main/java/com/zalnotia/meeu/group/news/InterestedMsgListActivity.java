/*
 * Shows the stored interested messages, loaded on a background AsyncTask from InterestedMsgDao ten
 * at a time and prepended to msgList as older pages arrive. The activity registers with EventBus
 * in onCreate and unregisters in releaseOthers. Matching new-message and update events become
 * handler4 messages with what codes 101 and 102, which MsgHandlerCallback handles on the handler's
 * thread. MsgListAdapter binds each row from its MsgBodyInterested body, hides a time label within
 * one minute of the row above, and passes each holder to the click listeners it creates.
 */
package com.zalnotia.meeu.group.news;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.entity.msg.MsgBodyInterested;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;


import app.analytics.AnalyticsTracker;
import app.dao.relation.InterestedMsgDao;
import app.dating.ui.HomepageAuthorityObserver2;
import app.dating.ui.InterestedChatClickListener;
import app.dating.ui.InterestedFavoriteClickListener;
import app.dating.ui.MsgHandlerCallback;
import app.dating.ui.MsgHelper;
import app.dating.ui.PurchaseVipClickListener2;
import app.dating.ui.SwipeRefreshListener;
import app.event.MsgNotifier;
import app.ui.widget.MessageDialog;
import app.util.DateUtils;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InterestedMsgListActivity extends BaseActivity {

  public View backButton;
  public SwipeRefreshLayout refreshLayout;
  public RecyclerView recyclerView;

  /**
   * This same list object is held by the adapter and grown by LoadMsgTask. Its first entry gives
   * the time cursor for the next load.
   */
  public ArrayList<MsgDetail> msgList = new ArrayList<>();
  /**
   * The first entry's time when the latest load started, or null on the first load.
   */
  public String lastMsgTime;
  /**
   * This also serves as the end-of-data test: a page shorter than this turns pull-to-refresh off.
   */
  public final int pageSize = 10;

  public MsgListAdapter adapter;
  /**
   * Matched with equals against the ids carried by MsgNotifier events, so only events for this
   * message type reach the list.
   */
  public Long interestedType = MsgDetail.INTERESTED;
  /**
   * The what code for a new message that is forwarded to MsgHandlerCallback. 102 asks it for an
   * update.
   */
  public final int addMessageWhat = 101;
  public final int updateMessageWhat = 102;

  /**
   * Handler(Callback) binds to the looper of the thread that creates the activity, which is the
   * main thread. Messages sent from any thread therefore run there.
   */
  public Handler handler4 = new Handler(new MsgHandlerCallback(this));

  @Override
  public int getLayoutId() {
    return R.layout.activity_interested_msg_list;
  }

  public static void launch(Context context, String entrance) {
    Intent intent = new Intent(context, InterestedMsgListActivity.class);
    context.startActivity(intent);
    // entrance is only passed to analytics and is not put into the intent.
    AnalyticsTracker.trackRemindIntPage(entrance);
  }

  @Override public void initData() {
    backButton = findViewById(R.id.iv_back);
    refreshLayout = findViewById(R.id.swipe_refresh_layout);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override public void initListeners() {
    backButton.setOnClickListener(this);

    refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
  }

  @Override public void initViews() {
    adapter = new MsgListAdapter(this, msgList);
    recyclerView.setAdapter(adapter);
    // Called here with notify true, while the event path below passes false.
    MsgHelper.updateUnreadCount(activity, interestedType, true);

    LoadMsgTask loadMsgTask = new LoadMsgTask();
    // On the first load msgList is empty, so the query starts from a null time.
    loadMsgTask.execute();
  }

  @Override public void releaseOthers() {
    EventBus.getDefault().unregister(this);
    // This drops queued 101/102 messages so that MsgHandlerCallback does not run after the
    // activity is released.
    handler4.removeCallbacksAndMessages(null);
  }

  @Override
  public void onClick(View v) {
    if (v == backButton) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Pairs with the unregister in releaseOthers. If the two drift apart, EventBus keeps
    // delivering to a finished activity.
    EventBus.getDefault().register(this);
  }

  /**
   * POSTING delivers on the poster's thread, which may not be the main thread, so UI work is
   * handed to handler4 instead of being done here. Priority 40 sets this subscriber's order among
   * the other subscribers to MsgNotifier.
   */
  @Subscribe(priority = 40, threadMode = ThreadMode.POSTING)
  public void onEventBus(MsgNotifier notifier) {
    switch (notifier.kind) {
      case 1:
        // Only stored messages whose sender equals interestedType are taken. inSession is set on
        // the shared notifier, so subscribers with lower priority that run after this one see it.
        if (interestedType.equals(notifier.detail.fromUserId) && notifier.detail.store) {
          final boolean notify = false;
          MsgHelper.updateUnreadCount(activity, notifier.detail.fromUserId, notify);
          notifier.inSession = true;
          handler4.sendMessage(Message.obtain(handler4, addMessageWhat, notifier.detail));
        }
        break;
      case 6:
        // Kind 6 for this type only asks the handler to refresh. No data is passed.
        if (interestedType.equals(notifier.userId)) {
          handler4.sendEmptyMessage(updateMessageWhat);
        }
        break;
      default:
        break;
    }
  }

  public class LoadMsgTask extends AsyncTask<Void, Void, ArrayList<MsgDetail>> {

    @Override
    public ArrayList<MsgDetail> doInBackground(Void... params) {
      // If the activity is gone, the task returns an empty page, and onPostExecute then turns
      // refresh off without adding anything.
      if (activity == null) {
        return new ArrayList<>();
      } else {
        // Uses the time of the first shown message as the cursor for queryRecent together with
        // pageSize. It is null when nothing is loaded yet.
        String inLastTime = msgList.size() > 0 ? msgList.get(0).msgTime : null;
        lastMsgTime = inLastTime;
        ArrayList<MsgDetail> list = InterestedMsgDao.getInstance(activity)
            .queryRecent(lastMsgTime, pageSize);

        // The page is reversed so it can be prepended in the order the list shows it.
        Collections.reverse(list);
        return list;
      }
    }

    @Override
    public void onPostExecute(ArrayList<MsgDetail> result) {
      super.onPostExecute(result);

      refreshLayout.setRefreshing(false);
      // A short page is taken as the end of the data. For example, 7 results disable refresh,
      // while 10 keep it enabled.
      refreshLayout.setEnabled(result.size() >= pageSize);
      if (result.size() > 0) {
        msgList.addAll(0, result);
        // The whole data set is notified because prepending shifts every existing position and the
        // time labels depend on their neighbours.
        adapter.resetRefreshTime();
        // After prepending 10 rows to 15, scrolling to index 10 keeps the previously first message
        // in view. On the first load it scrolls to the last entry instead.
        if (msgList.size() > result.size()) {
          recyclerView.scrollToPosition(result.size());
        } else {
          recyclerView.scrollToPosition(result.size() - 1);
        }
      }
    }
  }

  public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.MsgBaseHolder> {

    public Context context;
    public List<MsgDetail> msgs;
    /**
     * The reference time passed to formatChatTime. It is reset on each load so that every label is
     * formatted against the same moment.
     */
    public long lastRefreshTime;

    public MessageDialog confirmDialog;

    public MsgListAdapter(Context context, List<MsgDetail> msgs) {
      this.context = context;
      this.msgs = msgs;
      lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public MsgBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_interested, parent,
          false);
      return new MsgHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgBaseHolder holder, int position) {
      holder.bind(position);
    }

    public void resetRefreshTime() {
      lastRefreshTime = System.currentTimeMillis();
      notifyDataSetChanged();
    }

    /**
     * The request runs on the IO scheduler, and the result is delivered on the main thread to
     * HomepageAuthorityObserver2, which receives this adapter, the row position and the body.
     */
    public void requestAuthority(int position, final MsgBodyInterested msgBody) {
      GetInHomepageAuthorityReq req = new GetInHomepageAuthorityReq();
      req.beInterestedUserId = msgBody.userId;
      RetrofitManager
          .getInstance()
          .api()
          .getInHomepageAuthority(req)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new HomepageAuthorityObserver2(
                  this,
                  "dating/meeu/app/userInterested/getInHomepageAuthority",
                  position,
                  msgBody));
    }

    abstract class MsgBaseHolder extends RecyclerView.ViewHolder {
      /** The adapter this row belongs to, for the click listeners built with the holder. */
      public final MsgListAdapter adapter = MsgListAdapter.this;

      public MsgBaseHolder(View itemView) {
        super(itemView);
      }

      public abstract void bind(int position);
    }

    public class MsgHolder extends MsgBaseHolder {

      public LinearLayout userLayout;
      public TextView timeView;
      public ImageView avatarView;
      public TextView nameView;
      public TextView ageView;
      public TextView jobView;
      public TextView schoolView;
      public TextView positionView;
      public TextView descriptionView;
      public TextView contentView;
      public TextView interestButton;
      public LinearLayout actionLayout;

      public MsgHolder(View itemView) {
        super(itemView);

        userLayout = itemView.findViewById(R.id.layout_user);
        timeView = itemView.findViewById(R.id.tv_time);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        ageView = itemView.findViewById(R.id.tv_age);
        jobView = itemView.findViewById(R.id.tv_job);
        schoolView = itemView.findViewById(R.id.tv_school);
        positionView = itemView.findViewById(R.id.tv_position);
        descriptionView = itemView.findViewById(R.id.tv_description);
        contentView = itemView.findViewById(R.id.tv_content);
        interestButton = itemView.findViewById(R.id.tv_interest);
        actionLayout = itemView.findViewById(R.id.layout_action);
      }

      @Override
      public void bind(int position) {
        MsgDetail detail = msgs.get(position);
        applyTimeLabel(position, detail.msgTime, timeView);
        // Rows whose body is not MsgBodyInterested take the fallback branch below.
        if (detail.getMsgBody() instanceof MsgBodyInterested) {
          MsgBodyInterested msgBody = (MsgBodyInterested) detail.getMsgBody();
          InterestedMsgListActivity.this.getImageLoader()
              .load(msgBody.userHeadPic)
              .dontAnimate()
              .circleCrop()
              .placeholder(R.drawable.shape_default_round)
              .error(R.drawable.shape_default_round)
              .into(avatarView);

          nameView.setText(msgBody.userName);
          // Each optional profile field is shown only when it is non-empty, otherwise it is
          // hidden, so a recycled row never keeps the previous row's text.
          if (StringUtils.isNotEmpty(msgBody.age)) {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(msgBody.age);
          } else {
            ageView.setVisibility(View.GONE);
          }
          if (StringUtils.isNotEmpty(msgBody.professional)) {
            jobView.setVisibility(View.VISIBLE);
            jobView.setText(msgBody.professional);
          } else {
            jobView.setVisibility(View.GONE);
          }
          if (StringUtils.isNotEmpty(msgBody.schoolRecord)) {
            schoolView.setVisibility(View.VISIBLE);
            schoolView.setText(msgBody.schoolRecord);
          } else {
            schoolView.setVisibility(View.GONE);
          }
          if (StringUtils.isNotEmpty(msgBody.currentPosition)) {
            positionView.setVisibility(View.VISIBLE);
            positionView.setText(msgBody.currentPosition);
          } else {
            positionView.setVisibility(View.GONE);
          }
          descriptionView.setText(msgBody.description);
          contentView.setText(msgBody.text);
          // Type 1 gets one background and label, and every other value gets the other pair.
          if (msgBody.interestedType.intValue() == 1) {
            interestButton.setBackgroundResource(R.drawable.icon_msg_interested_chat);
            interestButton.setText("\u6211\u6536\u85cf\u7684\u4eba");
          } else {
            interestButton.setBackgroundResource(R.drawable.icon_msg_be_interested_chat);
            interestButton.setText("\u6536\u85cf\u6211\u7684\u4eba");
          }

          // The listeners are rebuilt on each bind, so they always carry the body of the row
          // currently shown.
          userLayout.setOnClickListener(new InterestedFavoriteClickListener(this, msgBody));
          actionLayout.setOnClickListener(new InterestedChatClickListener(this, msgBody));
        } else {
          // Every field and listener is reset here because holders are recycled. Otherwise this
          // row would show the previous row's data and clicks.
          avatarView.setImageResource(R.drawable.shape_default_round);
          nameView.setText(null);
          ageView.setVisibility(View.GONE);
          jobView.setVisibility(View.GONE);
          schoolView.setVisibility(View.GONE);
          positionView.setVisibility(View.GONE);
          descriptionView.setText(null);
          userLayout.setOnClickListener(null);
          actionLayout.setOnClickListener(null);
          contentView.setText(R.string.txt_msg_unsupported);
        }
      }
    }

    public final void applyTimeLabel(int index, String msgTime, TextView timeView) {
      // The first row always shows its label. Later rows hide it when DateUtils.diffMillis against
      // the row above is at most 60 000 ms: for example, a 45 000 ms gap hides it, and a 90 000 ms
      // gap shows it.
      if (index != 0 && DateUtils.diffMillis(msgTime, msgs.get(index - 1).msgTime)
          <= 60000L) {
        timeView.setVisibility(View.GONE);
      } else {
        timeView.setText(DateUtils.formatChatTime(context, msgTime, lastRefreshTime));
        timeView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public int getItemCount() {
      return msgs.size();
    }

    /**
     * The dialog is created on first use and reused afterwards. Its confirm button gets a
     * PurchaseVipClickListener2 built with this adapter.
     */
    public final void showConfirmDialog() {
      if (confirmDialog == null) {
        confirmDialog = new MessageDialog(activity);
        confirmDialog.setMessageRes(R.string.txt_purchase_vip_homepage);
        confirmDialog.setNegativeButton(R.string.txt_cancel, null);
        confirmDialog.setPositiveButton(R.string.txt_confirm,
            new PurchaseVipClickListener2(this));
      }
      confirmDialog.show();
    }
  }
}
