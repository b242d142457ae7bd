/*
 * Handles the server reply to an add-message request for one outgoing private-chat message. On
 * success it copies the server send time onto the message and saves any returned intimacy status,
 * then hands the message to presenter.sendNim for delivery. On a failure code or a transport error
 * it sets msgState 2, stores and posts the message through the presenter, and shows the user a
 * reason. The analytics timer "addMessage" is ended when a reply arrives and removed when an error
 * arrives, so whichever callback fires closes it.
 */
package app.dating.ui;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.MsgBodyTips;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.network.bean.message.AddMessageReq;
import com.zalnotia.meeu.network.bean.message.AddMessageRes;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

import app.analytics.AnalyticsTracker;
import app.dao.relation.IntimacyStatusDao;
import app.event.TaggedValue;
import app.util.DateUtils;
import org.greenrobot.eventbus.EventBus;

public class AddMessageObserver extends ApiObserver<AddMessageRes> {

    /**
     * detail is the message being sent and is changed in place (msgTime, msgState) before it is
     * stored or sent; req supplies toUserId for the intimacy log and the posted event.
     */
    public final PrivateChatSender presenter;
    public final MsgDetail detail;
    public final AddMessageReq req;

    public AddMessageObserver(PrivateChatSender presenter, String emptySeg, MsgDetail detail, AddMessageReq req) {
        super(emptySeg);
        this.presenter = presenter;
        this.detail = detail;
        this.req = req;
    }

    @Override
    public void onNext(AddMessageRes res) {
        super.onNext(res);
        AnalyticsTracker.endTimer("addMessage");
        if (res.success) {
            if (res.data != null) {
                if (res.data.sendTime != null) {
                    // The server send time replaces the local time, so the comparison below and
                    // the stored or sent message both use the server value.
                    detail.msgTime = DateUtils.formatString(res.data.sendTime);
                }
                if (res.data.intimacyStatus != null) {
                    IntimacyStatusLog intimacyStatusLog = new IntimacyStatusLog(req.toUserId, res.data.intimacyStatus, res.data.proportion);
                    // When compareDate reports the message time as greater than the log's addTime,
                    // the log takes the message time instead, so the saved status is not dated
                    // before this message.
                    if (detail.msgTime != null && DateUtils.compareDate(detail.msgTime, intimacyStatusLog.addTime) > 0) {
                        intimacyStatusLog.addTime = detail.msgTime;
                    }
                    // The event is posted only when the DAO reports a successful save, so
                    // listeners are never told about a status that was not stored.
                    if (IntimacyStatusDao.getInstance(MyApplication.getInstance()).save(intimacyStatusLog)) {
                        EventBus.getDefault().post(new TaggedValue(6, req.toUserId.longValue()));
                    }
                }
            }
            // Delivery through sendNim starts only after the server has accepted the message; no
            // failure branch reaches this call.
            presenter.sendNim(detail);
        } else {
            // For this code a tip message is built as if it had been received from the chat
            // partner, using the presenter's partner id, name and avatar.
            if ("600000".equals(res.code)) {       // 用户拒绝通知
                MsgBodyTips bodyTips = new MsgBodyTips(MsgType.RejectTips);
                bodyTips.text = MyApplication.getInstance().getString(R.string.tip_reject_you);
                MsgDetail rejectTips = MsgDetail.getReceivedInstance(bodyTips).setFromUser(presenter.toUserId,
                        presenter.toUserName, presenter.toUserHeadPic);
                // The tip is timed one millisecond before the failed message. For example, a
                // msgTime that parses to 1000 ms gives the tip 999 ms. This requires
                // detail.msgTime to be parseable.
                rejectTips.msgTime = DateUtils.formatMillis(DateUtils.parseMillis(detail.msgTime) - 1);
                rejectTips.selfRead = 1;
                rejectTips.bodySelfRead = 1;
                MessageDispatcher.storeRejectTip(rejectTips);
            } else if ("600004".equals(res.code)) {
                // The UI-thread runnable is used only while the chat is still live, meaning it is
                // not cancelled and has both a callback and an activity; otherwise the server text
                // falls back to a plain notification.
                if (!presenter.cancelled && presenter.callback != null
                        && presenter.activity != null) {
                    presenter.activity.runOnUiThread(new AddMessageRunnable(this, res));
                } else {
                    presenter.notifyMessage(res.msg);
                }
            } else if ("120001".equals(res.code)) {
                // The partner's local data is cleared first, then the chat screen is closed if it
                // is still open; the server message is shown in either case.
                MsgHelper.clearUserData(presenter.toUserId, true);
                // 退出聊天页面
                if (!presenter.cancelled && presenter.activity != null) {
                    presenter.activity.finish();
                }
                presenter.notifyMessage(res.msg);
            } else {
                presenter.notifyMessage(res.msg);
            }
            // 发送失败
            detail.msgState = 2;
            presenter.storeAndPost(detail);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AnalyticsTracker.removeTimer("addMessage");

        // 发送失败
        detail.msgState = 2;
        // State is stored before the cancelled check, so the message is marked failed even after
        // the chat is gone; only the user notification is skipped.
        presenter.storeAndPost(detail);

        if (presenter.cancelled) {
            return;
        }
        if (e instanceof ConnectException) {
            presenter.notifyMessageRes(R.string.http_toast_failure);
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            presenter.notifyMessageRes(R.string.http_toast_timeout);
        } else if (e instanceof UnknownHostException) {
            // An unresolved host while the network reports itself available is shown as a timeout;
            // with no network it is shown as a connection failure.
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance()))
                presenter.notifyMessageRes(R.string.http_toast_timeout);
            else
                presenter.notifyMessageRes(R.string.http_toast_failure);
        } else if (e instanceof HttpException) {
            // When the exception carries no message, toString is shown instead, so the toast is
            // never empty.
            presenter.notifyMessage(e.getMessage() != null ? e.getMessage() : e.toString());
        } else if (e instanceof JSONException || e instanceof JsonParseException || e instanceof ParseException) {
            presenter.notifyMessageRes(R.string.http_toast_decode);
        } else if (e instanceof ApiException) {
            presenter.notifyMessage(e.getMessage());
        } else if (e != null) {
            presenter.notifyMessage(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }
}
