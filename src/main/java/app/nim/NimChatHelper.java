/*
 * Connects the app to the NIM messaging SDK. initNim initialises the client in every process. In
 * the main process only, it also registers a custom attachment parser, the incoming-message and
 * read-receipt observers, the mix-push handler and an online-status observer that drives logout,
 * contact refresh and re-login. Incoming message batches go to MessageDispatchTask on a new
 * thread, which forwards custom P2P and Team attachments to MessageDispatcher. Read receipts are
 * saved in ReadStatusDatabase and re-broadcast on EventBus, while the other static methods send
 * receipts, query one custom message per user, log in and request homepage access over Retrofit.
 */
package app.nim;

import android.app.Application;
import android.content.Context;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.nim.msg.CustomAttachParser;
import com.nim.msg.CustomAttachment;

import app.dating.ui.MessageDispatcher;
import app.util.DateUtils;
import app.util.Logger;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.config.AppConstants;
import app.dao.relation.ReadStatusDatabase;
import app.event.TaggedValue;
import app.dating.chat.RecentContactsManager;
import app.dating.chat.UserLogout;
import app.nim.session.SessionPayload;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets up the NIM SDK, handles login and observes incoming messages and receipts.
 */
public final class NimChatHelper {

    /**
     * Shared handler that initNim registers with NIMPushClient in the main process.
     */
    public static MixPushMessageHandler mixPushHandler = new MixPushHandler();
    /**
     * Added or removed through observeIncomingMessages; each non-empty batch is processed by its
     * own new thread, so separate batches can be dispatched concurrently and in no fixed order.
     */
    public static Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(List<IMMessage> messages) {
            // Null or empty batches start no thread.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            MessageDispatchTask dispatchTask = new MessageDispatchTask(messages);
            new Thread(dispatchTask).start();
        }
    };
    /**
     * Added or removed through observeReceipts; for each receipt it stores and broadcasts the read
     * time of a peer session.
     */
    public static Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            if (messageReceipts == null || messageReceipts.isEmpty()) {
                return;
            }
            for (MessageReceipt messageReceipt : messageReceipts) {
                String sessionId = messageReceipt.getSessionId();
                // A non-numeric session id falls back to -1 and fails the positive check; for
                // example "1024" becomes 1024 and is kept unless AppConstants.userId is also 1024,
                // which would be the user's own session.
                long sessionIdl = NumberUtils.parseLong(messageReceipt.getSessionId(), -1l);
                if (sessionIdl > 0 && sessionIdl != AppConstants.userId) {
                    // The time is formatted once so the database row and the EventBus event carry
                    // the same string.
                    String simpleTime = DateUtils.formatMillis(messageReceipt.getTime());
                    ReadStatusDatabase.getInstance(MyApplication.getInstance()).saveReadStatus(sessionIdl, simpleTime);
                    EventBus.getDefault().post(new TaggedValue(8, sessionIdl, simpleTime));
                }
            }
        }
    };

    public static void sendReadReceipt(String account, IMMessage message) {
        sendMessageReceipt2(account, message);
    }

    /**
     * true adds messageObserver to the SDK's receive-message notifications and false removes it.
     */
    public static void observeIncomingMessages(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }

    public static void logoutNim() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * The options carry the app key and the vendor push settings from buildMixPushConfig, and
     * initNim passes them to NIMClient.init.
     */
    public static SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        options.appKey = "YOUR_NIM_APP_KEY";
        options.mixPushConfig = buildMixPushConfig();
        return options;
    }

    /**
     * Sends no receipt; it only runs loadCustomMessages with message as the query anchor.
     */
    public static void sendReadReceiptById(long userId, IMMessage message) {
        loadCustomMessages(userId, message);
    }

    /**
     * The outcome goes only to a new ReceiptCallback, and nothing is returned to the caller.
     */
    public static void sendMessageReceipt2(String account, IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessageReceipt(account, message)
                .setCallback(new ReceiptCallback());
    }

    public static void initNim(final Application app) {
        // buildLoginInfo supplies null, so no account is handed over here; credentials come later
        // from loginNim.
        NIMClient.init(app, buildLoginInfo(), buildSdkOptions());

        if (NIMUtil.isMainProcess(app)) {
            // Registered before the observers start so that custom messages can be read as the
            // CustomAttachment type that MessageDispatchTask casts to.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            observeIncomingMessages(true);
            observeReceipts(true);
            NIMPushClient.registerMixPushMessageHandler(mixPushHandler);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode statusCode) {
                    Logger.log("Nim" + " status name=" + statusCode.name() + ", value=" + statusCode.getValue());
                    // Either kind of kick runs a full app logout through UserLogout, with a
                    // LogoutHandler bound to the same Application.
                    if (statusCode == StatusCode.KICKOUT || statusCode == StatusCode.KICK_BY_OTHER_CLIENT) {
                        UserLogout.logout(app, new LogoutHandler(app));
                    } else if (statusCode == StatusCode.LOGINED) {
                        // Once logged in, recent contacts are queried again.
                        RecentContactsManager.getInstance().queryRecentContacts2();
                    } else if (statusCode == StatusCode.UNLOGIN) {
                        // Falling to UNLOGIN starts a new login with the stored credentials;
                        // loginNim does nothing if the status is already LOGINED.
                        loginNim(MyApplication.getInstance());
                    }
                }
            }, true);
        }
    }

    /**
     * The callback is bound to userId so the queried message can be tied to that user; lastMessage
     * may be null to anchor at the current time.
     */
    public static void loadCustomMessages(long userId, IMMessage lastMessage) {
        LastMessageCallback lastMessageCallback = new LastMessageCallback(userId);
        queryCustomMessages(userId, lastMessage, lastMessageCallback);
    }

    /**
     * The payload's session id is sent as beInterestedUserId. The request runs on the io
     * scheduler, and HomepageAuthorityObserver receives the result on the main thread together
     * with the endpoint path, the context and the payload.
     */
    public static void requestHomepageAuthority(Context context, SessionPayload sessionPayload) {
        GetInHomepageAuthorityReq req = new GetInHomepageAuthorityReq();
        req.beInterestedUserId = sessionPayload.sessionId;
        RetrofitManager.getInstance().api().getInHomepageAuthority(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomepageAuthorityObserver("dating/meeu/app/userInterested/getInHomepageAuthority",
                        context, sessionPayload));
    }

    /**
     * Same add-or-remove rule as observeIncomingMessages, applied to receiptObserver.
     */
    public static void observeReceipts(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver, register);
    }

    public static void loadRecentCustomMessages(long userId) {
        loadCustomMessages(userId, null);
    }

    /**
     * Asks the SDK for at most one custom-type message relative to anchor; the list reaches
     * callbackWrapper asynchronously.
     */
    public static void queryCustomMessages(long userId, IMMessage anchor,
                                           RequestCallbackWrapper<List<IMMessage>> callbackWrapper) {
        if (anchor == null) {
            // The empty P2P message only provides the session id and the time for the query; for
            // userId 42 the session id is "42".
            anchor = MessageBuilder.createEmptyMessage("" + userId, SessionTypeEnum.P2P, System.currentTimeMillis());
        }
        NIMClient.getService(MsgService.class)
                .queryMessageListByType(MsgTypeEnum.custom, anchor, 1).setCallback(callbackWrapper);
    }

    /**
     * Always returns null; initNim passes the result as its login info.
     */
    public static LoginInfo buildLoginInfo() {
        return null;
    }

    /**
     * Only Xiaomi and OPPO get an app id and key here; Huawei and VIVO get a certificate name
     * only.
     */
    public static MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();

        // 小米推送
        config.xmCertificateName = "xiaomituisong";
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        //  华为推送
        config.hwCertificateName = "huaweituisong";
        // VIVO 推送
        config.vivoCertificateName = "vivotuisong";
        // OPPO 推送
        config.oppoCertificateName = "oppotuisong";
        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";

        return config;
    }

    /**
     * Reads the UserId and WyyToken preferences and logs in; it is skipped while the client
     * reports LOGINED.
     */
    public static void loginNim(Context context) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            long userId = PrefUtils.getLong2(context, "UserId");
            // The NIM account is the decimal form of the app user id, so 1024 becomes "1024".
            String accountId = String.valueOf(userId);
            String token = PrefUtils.getString2(context, "WyyToken");
            LoginInfo info = new LoginInfo(accountId, token);
            NIMClient.getService(AuthService.class).login(info);
        }
    }

    /**
     * Only incoming custom messages in P2P or Team sessions are dispatched; every other message is
     * only logged.
     */
    private static class MessageDispatchTask implements Runnable {

        public List<IMMessage> messages;

        public MessageDispatchTask(List<IMMessage> messages) {
            this.messages = messages;
        }

        @Override
        public void run() {
            Logger.log("messages.size=" + messages.size());
            for (IMMessage message : messages) {
                Logger.log("Observer Uuid=" + message.getUuid()
                        + ", SessionId=" + message.getSessionId()
                        + ", IMsgSessionType=" + message.getSessionType()
                        + ", MsgDirection=" + message.getDirect()
                        + ", MsgType=" + message.getMsgType()
                        + ", Time=" + new Date(message.getTime()).toString());

                // The P2P and Team branches differ only in the code passed to dispatchMessage: 1
                // for P2P and 2 for Team.
                if (message.getSessionType() == SessionTypeEnum.P2P
                        && message.getDirect() == MsgDirectionEnum.In) {
                    // p2p, incoming message
                    if (message.getMsgType() == MsgTypeEnum.custom) {
                        try {
                            Logger.log("在线P2P消息 " + "PushPayload=" + message.getPushPayload());
                            // An attachment that is not a CustomAttachment throws here and is
                            // caught below, so one bad message is logged and the loop moves on to
                            // the next.
                            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                            String payload = null;
                            // If the push payload cannot be turned into JSON, payload stays null
                            // and the message is still dispatched without it.
                            try {
                                payload = new JSONObject(message.getPushPayload()).toString();
                            } catch (Exception e) {
                            }
                            MessageDispatcher.dispatchMessage(customAttachment.getData(), payload, 1);
                        } catch (Exception e) {
                            Logger.log(e.toString());
                            e.printStackTrace();
                        }
                    }
                } else if (message.getSessionType() == SessionTypeEnum.Team
                        && message.getDirect() == MsgDirectionEnum.In) {
                    if (message.getMsgType() == MsgTypeEnum.custom) {
                        try {
                            Logger.log("在线Team消息 " + "PushPayload=" + message.getPushPayload());
                            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                            String payload = null;
                            try {
                                payload = new JSONObject(message.getPushPayload()).toString();
                            } catch (Exception e) {
                            }
                            MessageDispatcher.dispatchMessage(customAttachment.getData(), payload, 2);
                        } catch (Exception e) {
                            Logger.log(e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
