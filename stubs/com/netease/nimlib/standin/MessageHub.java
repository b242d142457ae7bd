// Part of the NetEase NIM stand-in (not an SDK class): the in-process message hub behind NIMClient.
// It plays both the IM server and the phone's IM store:
// - one account is logged in at a time (the "current" account); login reports LOGINED to the status
//   observers and then hands over what was held for that account (messages, receipts). A manual
//   logout only changes the status: the app answers UNLOGIN by logging in again, so it is not reported.
// - each account has its own local store (messages in time order) and recent-contact list.
// - sendMessage stores the message for the sender and a copy for each receiver (P2P: the session id;
//   Team: the members set by setTeamMembers, else every account that has logged in), the attachment
//   going through toJson(true) and the registered MsgAttachmentParser as on the wire. The receiver's
//   observers get it now if it is logged in, else when it logs in.
// - every callback and observer runs on the main looper.
// - login takes only an account the app server registered, with the token the server issued for it.
// The server side (registerAccount, clearAccounts, sendFromServer, setTeamMembers, kick) is what the backend stand-in
// calls: to register its accounts and to push the system messages the real server sends.
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All four service interfaces are this one object, working from in-memory maps under its own lock,
 * where the SDK's services talk to the NIM server. Every query returns copies, so setting a field
 * on a returned message or contact changes nothing stored until updateIMMessageStatus writes its
 * status back.
 */
public final class MessageHub implements MsgService, MsgServiceObserve, AuthService, AuthServiceObserver {
    /** Refused login: account or token missing, or not the token the app server issued. */
    public static final int CODE_LOGIN_REFUSED = 302;
    /** A call that needs a logged-in account was made while none is. */
    public static final int CODE_NOT_LOGGED_IN = 1000;

    private static final MessageHub INSTANCE = new MessageHub();

    private static final Comparator<HubMessage> ORDER = new Comparator<HubMessage>() {
        @Override
        public int compare(HubMessage a, HubMessage b) {
            int c = Long.compare(a.time, b.time);
            return c != 0 ? c : Long.compare(a.seq, b.seq);
        }
    };

    private final Map<String, Account> accounts = new HashMap<>();
    /** The IM server's accounts and their tokens, as the app server registered them. */
    private final Map<String, String> issuedTokens = new HashMap<>();
    private final Set<String> knownAccounts = new LinkedHashSet<>();
    private final Map<String, Set<String>> teams = new HashMap<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private MsgAttachmentParser parser;
    private String current;
    private StatusCode status = StatusCode.UNLOGIN;
    private long seq;

    public static MessageHub get() {
        return INSTANCE;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A fresh hub: what NIMClient.init does at each app start. */
    public synchronized void reset() {
        accounts.clear();
        knownAccounts.clear();
        teams.clear();
        messageObservers.clear();
        receiptObservers.clear();
        recentObservers.clear();
        statusObservers.clear();
        parser = null;
        current = null;
        status = StatusCode.UNLOGIN;
        seq = 0;
    }

    public <T> T service(Class<T> serviceClass) {
        // Any interface this class does not implement throws IllegalArgumentException here,
        // whereas the SDK's NIMClient.getService also serves its other services, such as the team
        // and friend services.
        if (serviceClass.isInstance(this)) {
            return serviceClass.cast(this);
        }
        throw new IllegalArgumentException("not served by the NIM stand-in: " + serviceClass.getName());
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    // ---- AuthService / AuthServiceObserver ----

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        String account = info == null ? null : info.getAccount();
        String token = info == null ? null : info.getToken();
        if (isEmpty(account) || isEmpty(token) || !token.equals(issuedTokens.get(account))) {
            return HubFuture.failed(CODE_LOGIN_REFUSED);
        }
        current = account;
        status = StatusCode.LOGINED;
        knownAccounts.add(account);
        Account acc = account(account);
        dispatch(statusObservers, StatusCode.LOGINED);
        if (!acc.heldMessages.isEmpty()) {
            dispatch(messageObservers, new ArrayList<>(acc.heldMessages));
            acc.heldMessages.clear();
        }
        if (!acc.heldReceipts.isEmpty()) {
            dispatch(receiptObservers, new ArrayList<>(acc.heldReceipts));
            acc.heldReceipts.clear();
        }
        return HubFuture.success(info);
    }

    @Override
    public synchronized void logout() {
        current = null;
        status = StatusCode.UNLOGIN;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(messageObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        register(receiptObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    // ---- MsgService ----

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
        synchronized (this) {
            parser = attachmentParser;
        }
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend flag is ignored in this stub, unlike the SDK, which uses it to mark a retry
        // of a failed message: here a message whose uuid is already stored replaces the stored
        // copy and keeps its place in the order, whether or not resend is set.
        HubMessage m = (HubMessage) message;
        if (current == null) {
            m.status = MsgStatusEnum.fail;
            updateIMMessageStatus(m);
            return HubFuture.failed(CODE_NOT_LOGGED_IN);
        }
        m.direct = MsgDirectionEnum.Out;
        m.fromAccount = current;
        m.status = MsgStatusEnum.success;
        Account acc = account(current);
        store(acc, m);
        dispatchRecent(touchRecent(acc, m, false));
        deliver(m, current);
        return HubFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        HubMessage m = (HubMessage) message;
        if (m.fromAccount == null) {
            m.fromAccount = current;
        }
        Account acc = account(current);
        store(acc, m);
        if (notify) {
            dispatchRecent(touchRecent(acc, m, m.direct == MsgDirectionEnum.In));
            dispatch(messageObservers, Collections.<IMMessage>singletonList(m.copy()));
        }
        return HubFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessageReceipt(String account, IMMessage message) {
        if (current == null || isEmpty(account) || message == null) {
            return HubFuture.failed(CODE_NOT_LOGGED_IN);
        }
        MessageReceipt receipt = new MessageReceipt(current, message.getTime());
        if (account.equals(current)) {
            dispatch(receiptObservers, Collections.singletonList(receipt));
        } else {
            account(account).heldReceipts.add(receipt);
        }
        return HubFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        Account acc = account(current);
        List<HubMessage> found = new ArrayList<>();
        for (HubMessage m : acc.messages) {
            if (m.msgType == type && sameSession(m, anchor) && before(acc, m, anchor)) {
                found.add(m);
            }
        }
        return HubFuture.success(copies(last(found, limit), true));
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        List<HubMessage> found = new ArrayList<>();
        for (HubMessage m : account(current).messages) {
            if (uuids != null && uuids.contains(m.uuid)) {
                found.add(m);
            }
        }
        return HubFuture.success(copies(found, true));
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                            int limit, boolean asc) {
        Account acc = account(current);
        List<HubMessage> found = new ArrayList<>();
        for (HubMessage m : acc.messages) {
            if (sameSession(m, anchor)) {
                boolean side = direction == QueryDirectionEnum.QUERY_NEW ? after(acc, m, anchor) : before(acc, m, anchor);
                if (side) {
                    found.add(m);
                }
            }
        }
        if (direction == QueryDirectionEnum.QUERY_NEW) {
            found = limit > 0 && found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
        } else {
            found = last(found, limit);
        }
        return HubFuture.success(copies(found, asc));
    }

    @Override
    public synchronized void updateIMMessageStatus(IMMessage message) {
        HubMessage stored = find(account(current), message);
        if (stored != null) {
            stored.status = message.getStatus();
        }
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        HubMessage stored = find(account(current), message);
        if (stored != null) {
            account(current).messages.remove(stored);
        }
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        Account acc = account(current);
        acc.chattingId = MSG_CHATTING_ACCOUNT_NONE.equals(account) ? null : account;
        acc.chattingType = sessionType;
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Recent recent = account(current).recents.get(recentKey(sessionType, account));
        if (recent != null && recent.unreadCount != 0) {
            recent.unreadCount = 0;
            dispatchRecent(recent.copy());
        }
    }

    @Override
    public synchronized void updateRecentByMessage(IMMessage message, boolean notify) {
        if (message == null) {
            return;
        }
        Recent recent = touchRecent(account(current), (HubMessage) message, false);
        if (notify) {
            dispatchRecent(recent);
        }
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>();
        for (Recent recent : account(current).recents.values()) {
            list.add(recent.copy());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return HubFuture.success(list);
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Recent recent : account(current).recents.values()) {
            total += recent.unreadCount;
        }
        return total;
    }

    // ---- server side, for the backend stand-in ----

    /**
     * Sends a custom message as the IM server would on behalf of fromAccount (a system account, say):
     * the attachment JSON is turned into an attachment by the registered parser and the message is
     * stored for and delivered to toId (an account, or the members of a team).
     */
    public synchronized IMMessage sendFromServer(String fromAccount, String toId, SessionTypeEnum sessionType,
                                                 String attachmentJson, Map<String, Object> pushPayload) {
        HubMessage m = new HubMessage(UUID.randomUUID().toString(), toId, sessionType, MsgTypeEnum.custom,
                System.currentTimeMillis());
        m.fromAccount = fromAccount;
        m.status = MsgStatusEnum.success;
        m.attachment = parse(attachmentJson);
        m.pushPayload = pushPayload;
        deliver(m, fromAccount);
        return m.copy();
    }

    /** The app server registers an account with its token (the one it hands the app). */
    public synchronized void registerAccount(String account, String token) {
        issuedTokens.put(account, token);
    }

    /** The app server's accounts are gone (its data was reset). */
    public synchronized void clearAccounts() {
        issuedTokens.clear();
    }

    /** The accounts a team message goes to; without it, every account that has logged in. */
    public synchronized void setTeamMembers(String teamId, Collection<String> members) {
        teams.put(teamId, new LinkedHashSet<>(members));
    }

    /** Another client took the account over: if it is logged in here, it is put out with KICKOUT. */
    public synchronized void kick(String account) {
        if (account != null && account.equals(current)) {
            current = null;
            status = StatusCode.KICKOUT;
            dispatch(statusObservers, StatusCode.KICKOUT);
        }
    }

    // ---- internals (callers hold the lock) ----

    private void deliver(HubMessage sent, String from) {
        Set<String> targets = new LinkedHashSet<>();
        if (sent.sessionType == SessionTypeEnum.Team) {
            Set<String> members = teams.get(sent.sessionId);
            targets.addAll(members != null ? members : knownAccounts);
            targets.remove(from);
        } else {
            targets.add(sent.sessionId);
        }
        String wire = sent.attachment == null ? null : sent.attachment.toJson(true);
        for (String target : targets) {
            HubMessage in = sent.copy();
            in.direct = MsgDirectionEnum.In;
            in.status = MsgStatusEnum.success;
            in.fromAccount = from;
            if (sent.sessionType == SessionTypeEnum.P2P) {
                in.sessionId = from;
            }
            in.attachment = wire == null ? null : parse(wire);
            Account acc = account(target);
            store(acc, in);
            Recent recent = touchRecent(acc, in, true);
            if (target.equals(current)) {
                dispatch(messageObservers, Collections.<IMMessage>singletonList(in.copy()));
                dispatchRecent(recent);
            } else {
                acc.heldMessages.add(in.copy());
            }
        }
    }

    private MsgAttachment parse(String json) {
        MsgAttachment attachment = parser == null ? null : parser.parse(json);
        return attachment != null ? attachment : new RawAttachment(json);
    }

    private Account account(String account) {
        String key = account == null ? "" : account;
        Account acc = accounts.get(key);
        if (acc == null) {
            acc = new Account();
            accounts.put(key, acc);
        }
        return acc;
    }

    private void store(Account acc, HubMessage m) {
        HubMessage copy = m.copy();
        HubMessage old = find(acc, m);
        if (old != null) {
            copy.seq = old.seq;
            acc.messages.remove(old);
        } else {
            copy.seq = ++seq;
        }
        m.seq = copy.seq;
        acc.messages.add(copy);
        Collections.sort(acc.messages, ORDER);
    }

    private static HubMessage find(Account acc, IMMessage message) {
        if (message == null || message.getUuid() == null) {
            return null;
        }
        for (HubMessage m : acc.messages) {
            if (message.getUuid().equals(m.uuid)) {
                return m;
            }
        }
        return null;
    }

    private static boolean sameSession(HubMessage m, IMMessage anchor) {
        return anchor != null && m.sessionType == anchor.getSessionType() && m.sessionId != null
                && m.sessionId.equals(anchor.getSessionId());
    }

    /** Before a stored anchor strictly; before or at the time of an empty anchor. */
    private static boolean before(Account acc, HubMessage m, IMMessage anchor) {
        HubMessage stored = find(acc, anchor);
        return stored != null ? ORDER.compare(m, stored) < 0 : m.time <= anchor.getTime();
    }

    private static boolean after(Account acc, HubMessage m, IMMessage anchor) {
        HubMessage stored = find(acc, anchor);
        return stored != null ? ORDER.compare(m, stored) > 0 : m.time >= anchor.getTime();
    }

    private static List<HubMessage> last(List<HubMessage> found, int limit) {
        return limit > 0 && found.size() > limit ? new ArrayList<>(found.subList(found.size() - limit, found.size())) : found;
    }

    private static List<IMMessage> copies(List<HubMessage> found, boolean asc) {
        List<IMMessage> list = new ArrayList<>();
        for (HubMessage m : found) {
            list.add(m.copy());
        }
        if (!asc) {
            Collections.reverse(list);
        }
        return list;
    }

    private static String recentKey(SessionTypeEnum sessionType, String contactId) {
        return sessionType + "/" + contactId;
    }

    private static Recent touchRecent(Account acc, HubMessage m, boolean incoming) {
        String key = recentKey(m.sessionType, m.sessionId);
        Recent recent = acc.recents.get(key);
        if (recent == null) {
            recent = new Recent(m.sessionId, m.sessionType);
            acc.recents.put(key, recent);
        }
        recent.messageId = m.uuid;
        recent.msgType = m.msgType;
        recent.attachment = m.attachment;
        recent.time = m.time;
        boolean chatting = m.sessionType == acc.chattingType && m.sessionId != null && m.sessionId.equals(acc.chattingId);
        if (incoming && !chatting && (m.config == null || m.config.enableUnreadCount)) {
            recent.unreadCount++;
        }
        return recent.copy();
    }

    private void dispatchRecent(Recent recent) {
        dispatch(recentObservers, Collections.<RecentContact>singletonList(recent));
    }

    private static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static <T> void dispatch(List<Observer<T>> observers, final T event) {
        final List<Observer<T>> snapshot = new ArrayList<>(observers);
        if (snapshot.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : snapshot) {
                    observer.onEvent(event);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static final class Account {
        final List<HubMessage> messages = new ArrayList<>();
        final Map<String, Recent> recents = new LinkedHashMap<>();
        final List<IMMessage> heldMessages = new ArrayList<>();
        final List<MessageReceipt> heldReceipts = new ArrayList<>();
        String chattingId;
        SessionTypeEnum chattingType = SessionTypeEnum.None;
    }

    private static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        int unreadCount;
        String messageId;
        MsgTypeEnum msgType;
        MsgAttachment attachment;
        long time;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        Recent copy() {
            Recent c = new Recent(contactId, sessionType);
            c.unreadCount = unreadCount;
            c.messageId = messageId;
            c.msgType = msgType;
            c.attachment = attachment;
            c.time = time;
            return c;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public String getRecentMessageId() {
            return messageId;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

    /** An attachment kept as its JSON when no parser is registered (or the parser returns null). */
    private static final class RawAttachment implements MsgAttachment {
        private final String json;

        RawAttachment(String json) {
            this.json = json;
        }

        @Override
        public String toJson(boolean send) {
            return json;
        }
    }
}
