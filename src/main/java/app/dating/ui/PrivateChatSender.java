/*
 * Sends one-to-one chat messages from the given activity to one fixed recipient: text, images and
 * mask-invite replies. Text and images first pass a chat-permission check. Its result either sends
 * at once, keeps the message only locally in state 4, or asks the user through a dialog.
 * storeAndPost writes each outgoing message to the two message databases and announces it on the
 * EventBus before the network step. Text then goes to the server through addMessage2, images are
 * first uploaded to OSS through an RxJava chain, and invite results go out through the NIM SDK.
 * Helper classes built with this instance call back into its methods.
 */
package app.dating.ui;

import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivateImage;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivateText;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.dating.DeleteByIdReq;
import com.zalnotia.meeu.network.bean.message.AddMessageReq;
import com.zalnotia.meeu.network.bean.message.MessageReceived;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nim.msg.CustomAttachment;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.P2PMsgDatabase;
import app.dao.relation.UserRelationDao;
import app.dating.chat.ChatRelationHelper;
import app.event.MsgNotifier;
import app.oss.OssConfig;
import app.ui.widget.MessageDialog;
import app.util.DateUtils;
import app.util.PrefUtils;
import app.util.StringUtils;

import java.io.File;

import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class PrivateChatSender {
    /**
     * Set by cancel and never cleared. While it is true, notifyMessage and notifyMessageRes post
     * nothing to the UI thread.
     */
    public boolean cancelled = false;
    public BaseActivity activity;

    /**
     * Read from AppConstants when the sender is built, so a later change there does not reach this
     * instance.
     */
    public Long selfUserId = AppConstants.userId;
    public Long toUserId;
    public String toUserName;
    public String toUserHeadPic;
    public MessageCallback callback;

    public MsgMainDatabase msgCacheDao;
    public P2PMsgDatabase msgDao;

    public PrivateChatSender(BaseActivity activity, Long toUserId, String toUserName, String toUserHeadPic, PrivateChatSender.MessageCallback callback) {
        this.activity = activity;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
        this.toUserHeadPic = toUserHeadPic;
        this.callback = callback;

        msgDao = P2PMsgDatabase.getInstance(activity);
        msgCacheDao = MsgMainDatabase.getInstance(activity);
    }

    /**
     * Builds a text message from the saved own name and head picture plus the recipient fields,
     * then acts on the permission result. Status 0 stores and uploads the message through sendNow.
     * Status 1 keeps it only locally with state 4. Status 2 waits for the dialog. Any other status
     * drops the message.
     */
    public void sendText(String content) {
        MsgBodyPrivateText bodyFacePrivate = new MsgBodyPrivateText();
        bodyFacePrivate.text = content;

        MsgDetail msgDetail = MsgDetail.getSendInstance(bodyFacePrivate, 1)
                .setFromUser(selfUserId, PrefUtils.getString2(this.activity, "UserName"),
                        PrefUtils.getString2(this.activity, "HeadPicUrl")
                )
                .setToUser(toUserId, toUserName, toUserHeadPic);

        int chatStatus = ChatRelationHelper.checkChatPermission(this.activity, toUserId, true, "私信对话框");
        if (chatStatus == 0) {
            sendNow(msgDetail);
        } else if (chatStatus == 1) {
            msgDetail.msgState = 4;
            storeAndPost(msgDetail);
        } else if (chatStatus == 2) {
            showResendDialog(new MsgDetailClickListener(this, msgDetail));
        }
    }

    /**
     * Marks the message as a resend and stamps it with the current time. An image with no imageUrl
     * is stored again in state 1 and uploaded again. An image that already has its URL, and every
     * other body type, goes straight to sendNow.
     */
    public final void prepareResend(MsgDetail msgDetail) {
        msgDetail.resend = true;
        msgDetail.msgTime = DateUtils.formatNow();
        if (msgDetail.getMsgBody() instanceof MsgBodyPrivateImage) {
            MsgBodyPrivateImage bodyFacePrivateImage = (MsgBodyPrivateImage) msgDetail.getMsgBody();
            if (bodyFacePrivateImage.imageUrl != null) {
                sendNow(msgDetail);
            } else {
                msgDetail.msgState = 1;
                storeAndPost(msgDetail);
                uploadImageAndSend(msgDetail);
            }
        } else {
            sendNow(msgDetail);
        }
    }

    /**
     * With store false nothing is written and only the event is posted. Otherwise the message goes
     * into msgDao and is mirrored into msgCacheDao. Only a message in state 0 also reaches
     * onMessageSent; sendNow sets state 1 first, so its messages skip that call.
     */
    public final void storeAndPost(MsgDetail msgDetail) {
        if (!msgDetail.store) {
            // 不需要存本地的消息，比如邀请消息
        } else {
            msgDao.insertMsgDetail(msgDetail);
            msgCacheDao.updateFromDetail(msgDetail);

            if (msgDetail.msgState == 0) {
                // 正常消息
                ChatRelationHelper.onMessageSent(msgDetail);
            }
        }

        EventBus.getDefault().post(new MsgNotifier(3, msgDetail));
    }

    /**
     * Copies the message fields into a MessageReceived, serializes it with Gson into a
     * CustomAttachment and sends it as a P2P custom NIM message. NimSendCallback receives this
     * sender and the message to handle the result.
     */
    public final void sendNim(MsgDetail msgDetail) {
        MessageReceived messageReceived = new MessageReceived();
        messageReceived.messageId = msgDetail.msgId;
        messageReceived.fromUserHeadPic = msgDetail.fromUserHeadPic;
        messageReceived.fromUserId = msgDetail.fromUserId;
        messageReceived.fromUserName = msgDetail.fromUserName;
        messageReceived.sendContent = msgDetail.getMsgBodyJson(true);
        messageReceived.sendTime = msgDetail.msgTime;
        messageReceived.toUserId = msgDetail.toUserId;
        messageReceived.type = msgDetail.msgType;

        CustomAttachment customAttachment = new CustomAttachment(new Gson().toJson(messageReceived));
        // The session id is this sender's toUserId as text, not msgDetail.toUserId; sendMaskInvite
        // sets both to the same value.
        IMMessage message = MessageBuilder.createCustomMessage(StringUtils.valueOf(toUserId), SessionTypeEnum.P2P, customAttachment);
        message.setPushContent(CustomAttachment.buildPushContent(msgDetail));
        message.setPushPayload(CustomAttachment.buildPushPayload(msgDetail));
        UserRelation userRelation = UserRelationDao.getInstance(MyApplication.getInstance()).getByUserId(toUserId);
        // A stored relation with beNotRight equal to 1 turns push off for this message; with no
        // stored relation the default config stays.
        if (userRelation != null && userRelation.beNotRight == 1) {
            CustomMessageConfig customMessageConfig = new CustomMessageConfig();
            customMessageConfig.enablePush = false;
            message.setConfig(customMessageConfig);
        }

        NIMSDK.getMsgService().sendMessage(message, false).setCallback(new NimSendCallback(this, msgDetail));
    }

    /**
     * State 1 is set before storeAndPost, so the local copy and the event carry it before
     * addMessage2 starts the server request.
     */
    public final void sendNow(MsgDetail msgDetail) {
        msgDetail.msgState = 1;
        storeAndPost(msgDetail);
        addMessage2(msgDetail);
    }

    /**
     * Runs the same permission check as sendText, but for an existing message. Status 0 goes
     * through prepareResend, so an image without an uploaded URL is uploaded again. Status 2 uses
     * MsgDetailFlaggedClickListener.
     */
    public void sendWithPolicy(MsgDetail msgDetail) {
        int chatStatus = ChatRelationHelper.checkChatPermission(this.activity, toUserId, true, "私信对话框");
        if (chatStatus == 0) {
            prepareResend(msgDetail);
        } else if (chatStatus == 1) {
            msgDetail.msgState = 4;
            storeAndPost(msgDetail);
        } else if (chatStatus == 2) {
            showResendDialog(new MsgDetailFlaggedClickListener(this, msgDetail));
        }
    }

    /**
     * The given listener goes on the negative button, which carries the send-now label; the
     * positive button gets null.
     */
    public final void showResendDialog(View.OnClickListener onClickListener) {
        MessageDialog messageDialog = new MessageDialog(this.activity);
        messageDialog.setMessage("发送本条消息会将此人移出不合适列表，是否继续发送？");
        messageDialog.setPositiveListener(null);
        messageDialog.setNegativeButton("立即发送", onClickListener);
        messageDialog.show();
    }

    /**
     * The image body holds only the local path and imageUrl stays unset here. prepareResend uses
     * that unset URL to choose a fresh upload. On status 0 the message is stored in the state
     * getSendInstance gave it, then uploaded.
     */
    public void sendImage(String urlPath) {
        MsgBodyPrivateImage bodyPrivateImage = new MsgBodyPrivateImage();
        bodyPrivateImage.localImageUrl = urlPath;

        MsgDetail msgDetail = MsgDetail.getSendInstance(bodyPrivateImage, 1).
                setFromUser(selfUserId, PrefUtils.getString2(this.activity, "UserName"),
                        PrefUtils.getString2(this.activity, "HeadPicUrl")
                )
                .setToUser(toUserId, toUserName, toUserHeadPic);

        int chatStatus = ChatRelationHelper.checkChatPermission(this.activity, toUserId, true, "私信对话框");
        if (chatStatus == 0) {
            storeAndPost(msgDetail);
            uploadImageAndSend(msgDetail);
        } else if (chatStatus == 1) {
            msgDetail.msgState = 4;
            storeAndPost(msgDetail);
        } else if (chatStatus == 2) {
            showResendDialog(new MsgDetailTapListener(this, msgDetail));
        }
    }

    /**
     * Chains these steps on a stream subscribed on the io scheduler: getOssPath with type 2, then
     * OssUploadFlatMapper, then UploadMapper, then ImageSizeObserver with the image body and
     * message. The FileUploadBean starts with the local path here and the later steps fill in the
     * rest. There is no observeOn, so nothing here moves the observer to the main thread.
     */
    public final void uploadImageAndSend(final MsgDetail msgDetail) {
        FileUploadBean fileUploadBean = new FileUploadBean();
        final MsgBodyPrivateImage msgBodyPrivateImage = (MsgBodyPrivateImage) msgDetail.getMsgBody();
        fileUploadBean.localFilePath = msgBodyPrivateImage.localImageUrl;

        GetOssPathReq getOssPathReq = new GetOssPathReq();
        getOssPathReq.type = 2;
        RetrofitManager.getInstance().api().getOssPath(getOssPathReq).
                subscribeOn(Schedulers.io()).
                flatMap(new OssUploadFlatMapper(this, fileUploadBean)).
                flatMap(new UploadMapper(this)).
                subscribe(new ImageSizeObserver(this, msgBodyPrivateImage, msgDetail));
    }

    /**
     * Creates an OSS client with the bean's STS credentials and puts the local file. It returns
     * OssConfig.endpoint followed by the object key, or an empty string on either OSS exception.
     * The key is ossPath plus the bare file name: ossPath img/ and file /x/a.jpg give img/a.jpg.
     * putObject is the OSS SDK's blocking upload, so this must not run on the main thread.
     */
    public final String uploadToOss(FileUploadBean fileUploadBean) {

        File file = new File(fileUploadBean.localFilePath);
        String fileName = file.getName();
        String objectKey = fileUploadBean.ossPath + fileName;
        PutObjectRequest put = new PutObjectRequest(OssConfig.bucketName, objectKey, fileUploadBean.localFilePath);
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(fileUploadBean.accessKeyId,
                fileUploadBean.secretAccessKey,
                fileUploadBean.securityToken);
        OSS client = new OSSClient(this.activity.getApplicationContext(), OssConfig.ossEndpoint, credentialProvider);

        try {
            client.putObject(put);
            return OssConfig.endpoint + put.getObjectKey();
        } catch (ClientException e) {
            e.printStackTrace();
            return "";
        } catch (ServiceException e) {
            return "";
        }
    }

    /**
     * Sends a deleteById request for the user. The reply is observed on the main thread by
     * PrivateMessageSendObserver, which also receives the user id, the store flag and the message.
     */
    public final void deleteNotRightRecord(Long toUserId, MsgDetail msgDetail, boolean store) {
        DeleteByIdReq deleteByIdReq = new DeleteByIdReq();
        deleteByIdReq.matchUserId = toUserId;
        RetrofitManager.getInstance().api().deleteById(deleteByIdReq).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new PrivateMessageSendObserver(this, this.activity, "dating/meeu/app/userNotRight/deleteById", toUserId, store, msgDetail));
    }

    /**
     * Starts the addMessage analytics timer and copies the message ids, users, time, type and body
     * JSON into the request. It subscribes on the io scheduler and gives AddMessageObserver both
     * the message and the request. The body uses getMsgBodyJson(true), the same form sendNim uses.
     */
    public final void addMessage2(MsgDetail msgDetail) {
        AnalyticsTracker.beginTimer("addMessage");
        AddMessageReq addMessageReq = new AddMessageReq();
        addMessageReq.messageId = msgDetail.msgId;
        addMessageReq.fromUserHeadPic = msgDetail.fromUserHeadPic;
        addMessageReq.fromUserId = msgDetail.fromUserId;
        addMessageReq.fromUserName = msgDetail.fromUserName;
        addMessageReq.sendContent = msgDetail.getMsgBodyJson(true);
        addMessageReq.sendTime = msgDetail.msgTime;
        addMessageReq.toUserHeadPic = msgDetail.toUserHeadPic;
        addMessageReq.toUserId = msgDetail.toUserId;
        addMessageReq.toUserName = msgDetail.toUserName;
        addMessageReq.type = msgDetail.msgType;

        RetrofitManager.getInstance().api().addMessage(addMessageReq).subscribeOn(Schedulers.io()).subscribe(new AddMessageObserver(this, "message/meeu/app/message/addMessage", msgDetail, addMessageReq));
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * After cancel this does nothing. Otherwise it runs a TextSendTask for the id on the
     * activity's UI thread.
     */
    public final void notifyMessage(String msgId) {
        if (cancelled)
            return;

        activity.runOnUiThread(new TextSendTask(this, msgId));
    }

    /**
     * With sendMask true, a local invite copy built with second argument 0 goes through
     * storeAndPost. In every case a second copy with store false goes to the recipient through
     * sendNim.
     */
    public void sendMaskInvite(int replyResult, long msgTime, boolean sendMask) {
        if (sendMask) {
            MsgBodyMaskInvite msgBodyMaskInvite = new MsgBodyMaskInvite(true);
            msgBodyMaskInvite.inviteStatus = replyResult;

            MsgDetail msgDetail = MsgDetail.getSendInstance(msgBodyMaskInvite, 0).
                    setFromUser(selfUserId, PrefUtils.getString2(this.activity, "UserName"),
                            PrefUtils.getString2(this.activity, "HeadPicUrl")
                    ).
                    setToUser(toUserId, toUserName, toUserHeadPic);
            // 消息时间不早于传入的时间
            long late = msgTime;
            // A msgTime of 0 or less keeps the current time. Otherwise the copy takes msgTime when
            // its own time is not later: own 1000 against 1500 becomes 1500, while own 2000 keeps
            // 2000.
            if (late > 0) {
                long early = DateUtils.parseMillis(msgDetail.msgTime);
                if (early <= late) {
                    msgDetail.msgTime = DateUtils.formatMillis(late);
                }
            }

            storeAndPost(msgDetail);

        }
        // 发送给对话对象的邀请结果，不存本地
        MsgBodyMaskInvite msgBodyMaskInvite = new MsgBodyMaskInvite(false);
        msgBodyMaskInvite.inviteStatus = replyResult;

        MsgDetail msgDetail = MsgDetail.getSendInstance(msgBodyMaskInvite, 1).
                setFromUser(selfUserId, PrefUtils.getString2(this.activity, "UserName"),
                        PrefUtils.getString2(this.activity, "HeadPicUrl")
                ).
                setToUser(toUserId, toUserName, toUserHeadPic);
        // With store false, any storeAndPost call on this copy skips both databases and only posts
        // the event.
        msgDetail.store = false;
        sendNim(msgDetail);
    }

    /**
     * Has the same cancel guard as notifyMessage, but posts a SenderPositionTask carrying the
     * given value.
     */
    public final void notifyMessageRes(int i) {
        if (this.cancelled) {
        } else {
            this.activity.runOnUiThread(new SenderPositionTask(this, i));
        }
    }

    public interface MessageCallback {
        void onMessage(String message);
    }
}
