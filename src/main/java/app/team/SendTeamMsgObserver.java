/*
 * Sits between storing a team message on the server and sending it over IM. When the reply carries
 * a send time, the detail's local time is replaced with the server's. The full detail, plus the
 * sender's team id, group id and group name, is then serialized as the message's custom
 * attachment. Any error toast is chosen by exception type and skipped once the sender is stopped.
 */
package app.team;

import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.network.bean.message.AddGroupMessageRes;
import com.zalnotia.meeu.network.bean.message.MessageReceived;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nim.msg.CustomAttachment;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

import app.config.AppConstants;
import app.util.DateUtils;

/**
 * Handles the server's reply to storing a team message. On success the IM message goes on to
 * sendToServer; on failure it is marked failed (state 2).
 */
public class SendTeamMsgObserver extends ApiObserver<AddGroupMessageRes> {

    public final TeamMessageSender sender;
    public final TeamMsgDetail detail;
    public final IMMessage message;
    public final boolean needRefresh;

    public SendTeamMsgObserver(TeamMessageSender sender, String apiMethod, TeamMsgDetail detail, IMMessage message, boolean needRefresh) {
        super(apiMethod);
        this.sender = sender;
        this.detail = detail;
        this.message = message;
        this.needRefresh = needRefresh;
    }

    @Override
    public void onNext(AddGroupMessageRes res) {
        super.onNext(res);

        if (res.success) {
            // Without reply data or a send time the attachment is left untouched, but sendToServer
            // still runs.
            if (res.data != null && res.data.sendTime != null) {
                // msgTime is overwritten before the copy below, so the attachment carries the
                // server's send time rather than the local one.
                detail.msgTime = DateUtils.formatString(res.data.sendTime);
                MessageReceived received = new MessageReceived();
                received.messageId = detail.msgId;
                received.fromUserHeadPic = detail.fromUserHeadPic;
                received.fromUserId = detail.fromUserId;
                received.fromUserName = detail.fromUserName;
                received.sendContent = detail.getMsgBodyJson(true);
                MsgDetail msgDetail = detail;
                received.sendTime = msgDetail.msgTime;
                received.toUserId = msgDetail.toUserId;
                received.type = msgDetail.msgType;
                received.wyyTid = sender.teamId;
                received.groupId = sender.groupId;
                // Unlike the copy built after an image upload, this one also fills groupName.
                received.groupName = sender.groupName;
                received.sex = AppConstants.sex;

                Gson gson = new Gson();
                CustomAttachment attachment = new CustomAttachment(gson.toJson(received));
                message.setAttachment(attachment);
            }
            // needRefresh is passed through unchanged from the constructor.
            sender.sendToServer(detail, message, needRefresh);
        }
        else {
            detail.msgState = 2;
            sender.updateStatus(detail, message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The failed state and status update happen before the stopped check. The detail is marked
        // failed even when the sender has stopped; only the toast is skipped.
        detail.msgState = 2;
        sender.updateStatus(detail, message);
        if (sender.stopped)
            return;

        // Exception types are checked in order, from network problems down to a generic fallback.
        if (e instanceof ConnectException) {
            sender.showResToast(R.string.PE_NETWORK_IS_NOT_AVAILABLE);
        }
        else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            sender.showResToast(R.string.PE_NETWORK_IS_NOT_SMOOTHLY);
        }
        else if (e instanceof UnknownHostException) {
            // An unknown host while the device reports a network is shown as a slow network; with
            // no network it is shown as unavailable.
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance()))
                sender.showResToast(R.string.PE_NETWORK_IS_NOT_SMOOTHLY);
            else
                sender.showResToast(R.string.PE_NETWORK_IS_NOT_AVAILABLE);
        }
        else if (e instanceof HttpException) {
            //response http error
            sender.showTextToast(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        else if (e instanceof JSONException || e instanceof JsonParseException || e instanceof ParseException) {
            //parse json error
            sender.showResToast(R.string.PE_PARSE_JSON_ERROR);
        }
        else if (e instanceof ApiException) {
            // The API error's own message is shown as is.
            sender.showTextToast(e.getMessage());
        }
        else if (e != null) {
            // Fallback for any other exception: its message, or toString when the message is null.
            // A null e shows no toast.
            sender.showTextToast(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }
}
