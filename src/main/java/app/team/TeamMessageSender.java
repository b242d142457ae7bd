/*
 * Sends the current user's messages into a team chat. Text and @ messages become a TeamMsgDetail
 * plus a NIM custom message whose attachment is Gson JSON of a MessageReceived. Each is saved
 * locally, marked sending and then recorded on the app server through addGroupMessage, with
 * SendTeamMsgObserver handling the reply. Images first fetch an OSS path, pass through
 * OssPathMapper and UploadMapper, and finish in ImageUploadObserver. updateStatus keeps the UI
 * event and NIM's stored status in step with msgDetail.msgState, and stop() silences the toast
 * helpers.
 */
package app.team;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.entity.msg.MsgBodyAtMe;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamImage;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamText;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.network.bean.message.AddGroupMessageReq;
import com.zalnotia.meeu.network.bean.message.MessageReceived;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nim.msg.CustomAttachment;

import app.config.AppConstants;
import app.event.TeamMsgNotifier;
import app.oss.OssConfig;
import app.util.DateUtils;
import app.util.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class TeamMessageSender {

    public BaseActivity activity;
    public String teamId;
    public Long groupId;
    public String groupName;
    /**
     * Read from AppConstants.userId once, when the sender is constructed; later changes to that
     * value are not picked up.
     */
    public Long fromUserId = AppConstants.userId;
    public SendListener listener;
    /**
     * Once stop() sets this, showTextToast and showResToast post nothing to the activity.
     */
    public boolean stopped = false;

    public TeamMessageSender(BaseActivity context, String teamId, Long groupId, String groupName, SendListener listener) {
        this.teamId = teamId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.activity = context;
        this.listener = listener;
    }

    /**
     * The image is not sent here. The message is built and saved with the local file path,
     * announced through updateStatus, and the send waits on the upload chain.
     */
    public void sendImage(String localPath) {
        MsgBodyTeamImage imageBody = new MsgBodyTeamImage();
        imageBody.localImageUrl = localPath;
        TeamMsgDetail msgDetail = TeamMsgDetail.getSendInstance(imageBody, 1)
                .setFromUser(fromUserId, PrefUtils.getString2(activity, "UserName"),
                        PrefUtils.getString2(activity, "HeadPicUrl")).setIMAttr(teamId, groupId, groupName);
        // buildMessage fills msgDetail.wyyMsgId, which queryAndResend later uses to find this
        // message again.
        IMMessage message = buildMessage(msgDetail);
        updateStatus(msgDetail, message);
        uploadImage(msgDetail, message, false);
    }


    /**
     * The chain runs on the IO scheduler. getOssPath with type 2 feeds OssPathMapper, which is
     * given fileUploadBean; its output feeds UploadMapper. ImageUploadObserver then gets the final
     * value together with image, msgDetail, message and resend.
     */
    public final void uploadImage(final TeamMsgDetail msgDetail, final IMMessage message, final boolean resend) {
        final FileUploadBean fileUploadBean = new FileUploadBean();
        // The cast assumes an image body; any other body throws ClassCastException here.
        MsgBodyTeamImage image = (MsgBodyTeamImage) msgDetail.getMsgBody();
        fileUploadBean.localFilePath = image.localImageUrl;

        GetOssPathReq req = new GetOssPathReq();
        req.type = 2;

        // No observeOn is applied, so the observer runs off the main thread, and any UI work in it
        // has to be posted to the main thread, as the toast helpers do.
        RetrofitManager.getInstance().api()
                .getOssPath(req)
                .subscribeOn(Schedulers.io())
                .flatMap(new OssPathMapper(this, fileUploadBean))
                .flatMap(new UploadMapper(this))
                .subscribe(new ImageUploadObserver(this, image, msgDetail, message, resend));
    }

    /**
     * Builds and saves the message, then sendMessage2 marks it sending and records it on the app
     * server.
     */
    public void sendText(String content) {
        MsgBodyTeamText msgBodyTeamText = new MsgBodyTeamText();
        msgBodyTeamText.text = content;
        TeamMsgDetail msgDetail = TeamMsgDetail.getSendInstance(msgBodyTeamText, 1)
                .setFromUser(fromUserId, PrefUtils.getString2(activity, "UserName"),
                        PrefUtils.getString2(activity, "HeadPicUrl")).setIMAttr(teamId, groupId, groupName);
        final IMMessage message = buildMessage(msgDetail);
        sendMessage2(msgDetail, message, false);
    }

    /**
     * Writes a text message only into NIM's local history, as a draft. It is not sent to NIM or to
     * the app server. Push and unread counting are off, so it raises no notification or badge.
     */
    public void saveTextLocally(String content) {
        final MsgBodyTeamText msgBodyTeamText = new MsgBodyTeamText();
        msgBodyTeamText.text = content;
        TeamMsgDetail msgDetail = TeamMsgDetail.getSendInstance(msgBodyTeamText, 1)
                .setFromUser(fromUserId, PrefUtils.getString2(activity, "UserName"),
                        PrefUtils.getString2(activity, "HeadPicUrl")).setIMAttr(teamId, groupId, groupName);

        // These fields match buildMessage, so the saved attachment has the same layout as a sent
        // message.
        MessageReceived messageReceived = new MessageReceived();
        messageReceived.messageId = msgDetail.msgId;
        messageReceived.fromUserHeadPic = msgDetail.fromUserHeadPic;
        messageReceived.fromUserId = msgDetail.fromUserId;
        messageReceived.fromUserName = msgDetail.fromUserName;
        messageReceived.sendContent = msgDetail.getMsgBodyJson(true);
        messageReceived.sendTime = msgDetail.msgTime;
        messageReceived.toUserId = msgDetail.toUserId;
        messageReceived.type = msgDetail.msgType;
        messageReceived.wyyTid = teamId;
        messageReceived.groupId = groupId;
        messageReceived.groupName = groupName;
        messageReceived.sex = AppConstants.sex;

        Gson gson = new Gson();
        CustomAttachment customAttachment = new CustomAttachment(gson.toJson(messageReceived));

        // Unlike buildMessage, no push content is set here and the team's unread count is not
        // cleared.
        IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, customAttachment);
        message.setStatus(MsgStatusEnum.draft);

        // 更新消息配置
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        message.setConfig(config);

        // 保存消息到本地
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        msgDetail.wyyMsgId = message.getUuid();
    }

    /**
     * Flags the detail as a resend, restamps msgTime with the current time and looks up the stored
     * NIM message by wyyMsgId; ImageMsgQueryCallback carries on with the query result. A null
     * wyyMsgId yields a one-element list holding null.
     */
    public final void queryAndResend(final TeamMsgDetail msgDetail) {
        msgDetail.resend = true;
        msgDetail.msgTime = DateUtils.formatNow();
        List<String> list = new ArrayList<>();
        list.add(msgDetail.wyyMsgId);
        NIMClient.getService(MsgService.class).queryMessageListByUuid(list)
                .setCallback(new ImageMsgQueryCallback(this, msgDetail));
    }

    /**
     * Relies on wyyMsgId, which buildMessage and saveTextLocally set.
     */
    public void resend(TeamMsgDetail msgDetail) {
        queryAndResend(msgDetail);
    }

    /**
     * Hands the message to NIM, and NimSendCallback receives the detail and the message actually
     * sent. A null message is rebuilt from msgDetail, which saves another local copy under a new
     * uuid and overwrites wyyMsgId.
     */
    public final void sendToServer(final TeamMsgDetail msgDetail, IMMessage message, final boolean resend) {
        if (message == null) {
            message = buildMessage(msgDetail);
        }
        //网易云请求
        NIMSDK.getMsgService().sendMessage(message, true)
                .setCallback(new NimSendCallback(this, msgDetail, message));
    }

    /**
     * The toast is posted through runOnUiThread, so this can be called from background threads;
     * after stop() it does nothing.
     */
    public final void showTextToast(String text) {
        if (!stopped) {
            activity.runOnUiThread(new ShowTextTipRunnable(this, text));
        }
    }

    public final void sendMessage2(TeamMsgDetail msgDetail, IMMessage message, boolean resend) {
        // updateStatus maps state 1 to MsgStatusEnum.sending, and the status is published before
        // the server request starts.
        msgDetail.msgState = 1;
        // 更新状态(包括界面和数据库同步)
        updateStatus(msgDetail, message);
        // 服务器请求
        addGroupMessage2(msgDetail, message, resend);
    }

    /**
     * Same flow as sendText, with the mentioned user's id also stored as atUserId in the body.
     */
    public void sendAtMessage(String content, String atId) {
        MsgBodyAtMe msgBodyAtMe = new MsgBodyAtMe();
        msgBodyAtMe.text = content;
        msgBodyAtMe.atUserId = atId;
        TeamMsgDetail msgDetail = TeamMsgDetail.getSendInstance(msgBodyAtMe, 1)
                .setFromUser(fromUserId, PrefUtils.getString2(activity, "UserName"),
                        PrefUtils.getString2(activity, "HeadPicUrl")).setIMAttr(teamId, groupId, groupName);
        final IMMessage message = buildMessage(msgDetail);
        sendMessage2(msgDetail, message, false);
    }

    /**
     * Copies the detail into an AddGroupMessageReq and sends it on the IO scheduler.
     * SendTeamMsgObserver handles the reply and is given the endpoint path, the detail, the
     * message and the resend flag.
     */
    public final void addGroupMessage2(final TeamMsgDetail msgDetail, final IMMessage message, final boolean resend) {
        AddGroupMessageReq req = new AddGroupMessageReq();
        req.messageId = msgDetail.msgId;
        req.userHeadPic = msgDetail.fromUserHeadPic;
        req.userId = msgDetail.fromUserId;
        req.userName = msgDetail.fromUserName;
        req.sendContent = msgDetail.getMsgBodyJson(true);
        req.sendTime = msgDetail.msgTime;
        req.type = msgDetail.msgType;
        req.wyyId = msgDetail.wyyTid;
        req.groupId = msgDetail.groupId;
        RetrofitManager.getInstance().api().addGroupMessage(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new SendTeamMsgObserver(this, "message/meeu/app/message/addGroupMessage", msgDetail, message, resend));
    }

    /**
     * Each call makes a new NIM custom message with its own uuid, saves it locally, stores the
     * uuid in msgDetail.wyyMsgId and clears the team's unread count. Calling it twice for one
     * detail therefore leaves two local copies.
     */
    public final IMMessage buildMessage(TeamMsgDetail msgDetail) {
        MessageReceived messageReceived = new MessageReceived();
        messageReceived.messageId = msgDetail.msgId;
        messageReceived.fromUserHeadPic = msgDetail.fromUserHeadPic;
        messageReceived.fromUserId = msgDetail.fromUserId;
        messageReceived.fromUserName = msgDetail.fromUserName;
        messageReceived.sendContent = msgDetail.getMsgBodyJson(true);
        messageReceived.sendTime = msgDetail.msgTime;
        messageReceived.toUserId = msgDetail.toUserId;
        messageReceived.type = msgDetail.msgType;
        // Team id, group id and group name come from this sender, not from msgDetail.
        messageReceived.wyyTid = teamId;
        messageReceived.groupId = groupId;
        messageReceived.groupName = groupName;
        messageReceived.sex = AppConstants.sex;

        Gson gson = new Gson();
        CustomAttachment customAttachment = new CustomAttachment(gson.toJson(messageReceived));

        IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, customAttachment);
        // Push text and payload are built from the detail by CustomAttachment's helpers.
        message.setPushContent(CustomAttachment.buildPushContent(msgDetail));
        message.setPushPayload(CustomAttachment.buildPushPayload(msgDetail));
        // 消息落地
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        msgDetail.wyyMsgId = message.getUuid();
        //清除角标
        NIMClient.getService(MsgService.class).clearUnreadCount(teamId, SessionTypeEnum.Team);
        return message;
    }

    /**
     * Always posts a TeamMsgNotifier with code 3 carrying the detail. Then, for a non-null
     * message, it maps msgState 0 to success, 2 to fail and 1 to sending, and writes the status to
     * NIM's message store and recent-contact list. Any other msgState leaves the message status as
     * it was but still writes it.
     */
    public final void updateStatus(TeamMsgDetail msgDetail, IMMessage message) {
        EventBus.getDefault().post(new TeamMsgNotifier(3, msgDetail));

        if (message != null) {
            if (msgDetail.msgState == 0) {
                message.setStatus(MsgStatusEnum.success);
            } else if (msgDetail.msgState == 2) {
                message.setStatus(MsgStatusEnum.fail);
            } else if (msgDetail.msgState == 1) {
                message.setStatus(MsgStatusEnum.sending);
            }
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            NIMClient.getService(MsgService.class).updateRecentByMessage(message, true);
        }
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Declares no callbacks; TeamChatSendListener implements it.
     */
    public interface SendListener {
    }

    /**
     * Uploads the local file under ossPath plus the file name, using the bean's STS credentials,
     * and returns OssConfig.endpoint followed by the object key. For example, ossPath "p/" and
     * file "/d/a.jpg" give the key "p/a.jpg". A client or service failure returns an empty string.
     */
    public final String uploadToOss(FileUploadBean fileUrl) {
        File file = new File(fileUrl.localFilePath);
        String filePath = fileUrl.ossPath + file.getName();
        PutObjectRequest put = new PutObjectRequest(OssConfig.bucketName, filePath, fileUrl.localFilePath);
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                fileUrl.accessKeyId, fileUrl.secretAccessKey, fileUrl.securityToken);
        OSS oss = new OSSClient(activity.getApplicationContext(), OssConfig.ossEndpoint, credentialProvider);
        try {
            // putObject is the synchronous OSS call and blocks until the upload ends, so this
            // method must not run on the main thread.
            oss.putObject(put);
            return OssConfig.endpoint + put.getObjectKey();
        } catch (ClientException e) {
            e.printStackTrace();
            return "";
        } catch (ServiceException e) {
            return "";
        }
    }

    public final void showResToast(int res) {
        if (!stopped) {
            activity.runOnUiThread(new ShowIntTipRunnable(this, res));
        }
    }

}
