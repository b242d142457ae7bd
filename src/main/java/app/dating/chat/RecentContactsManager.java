package app.dating.chat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.team.UserGroup;

import app.dao.relation.UserConfigDao;
import app.event.SoundSetting;
import app.util.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The group-chat side of the message tab: the user's groups (getUserGroupList) joined with the
 * NIM recent contacts of their teams (unread count, last message time) and the "someone @-ed me"
 * marks. Every change is announced with SoundSetting(RECENT_CHANGED, false), on which the group
 * list rebinds its rows and the home tab redraws its red dot.
 *
 * <p>State changes happen on the main thread: the adapter of the group list holds the list that
 * getGroups returns.
 */
public final class RecentContactsManager {

    /** SoundSetting.ringMode of the change event. */
    public static final int RECENT_CHANGED = 1;

    private static final RecentContactsManager INSTANCE = new RecentContactsManager();

    private final List<UserGroup> groups = new ArrayList<>();
    /** Team recent contacts by team id (UserGroup.wyyTid). */
    private final Map<String, RecentContact> teamRecents = new HashMap<>();
    private Set<Long> atMeGroupIds;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            mergeRecents(recents);
        }
    };

    public static RecentContactsManager getInstance() {
        return INSTANCE;
    }

    private RecentContactsManager() {
    }

    /**
     * Loads the recent contacts of the logged-in NIM account and follows their changes (NIM keeps
     * one registration per observer, so calling this again is harmless).
     */
    public void queryRecentContacts2() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        if (code == 200 && result != null) {
                            synchronized (RecentContactsManager.this) {
                                teamRecents.clear();
                            }
                            mergeRecents(result);
                        }
                    }
                });
    }

    /** The server's group list; the recent contacts and @-me marks are laid over it. */
    public void setGroups(List<UserGroup> list) {
        synchronized (this) {
            groups.clear();
            if (list != null) {
                groups.addAll(list);
            }
            applyAll();
        }
        queryRecentContacts2();
    }

    /** The list the group page shows; the same list object across updates. */
    public synchronized List<UserGroup> getGroups() {
        return groups;
    }

    /** Null when the user is not in that group (any more): its messages raise no notification. */
    public synchronized UserGroup findGroup(Long groupId) {
        if (groupId == null) {
            return null;
        }
        for (UserGroup group : groups) {
            if (groupId.equals(group.groupId)) {
                return group;
            }
        }
        return null;
    }

    /** Unread messages over the user's group chats. */
    public synchronized int getUnreadCount() {
        int total = 0;
        for (RecentContact recent : teamRecents.values()) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    /** Marks the message's group as "someone @-ed me" until the user opens it. */
    public void markAtMe(final MsgDetail detail) {
        if (!(detail instanceof TeamMsgDetail) || ((TeamMsgDetail) detail).groupId == null) {
            return;
        }
        final Long groupId = ((TeamMsgDetail) detail).groupId;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                setAtMe(groupId, true);
            }
        });
    }

    public void clearAtMe(final Long groupId) {
        if (groupId == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                setAtMe(groupId, false);
            }
        });
    }

    /**
     * Stops following NIM and forgets the groups (on the main thread, like every change the group
     * list sees); the next setGroups or login starts again.
     */
    public void release() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
                synchronized (RecentContactsManager.this) {
                    groups.clear();
                    teamRecents.clear();
                    atMeGroupIds = null;
                }
            }
        });
    }

    private void mergeRecents(List<RecentContact> recents) {
        synchronized (this) {
            for (RecentContact recent : recents) {
                if (recent.getSessionType() == SessionTypeEnum.Team && recent.getContactId() != null) {
                    teamRecents.put(recent.getContactId(), recent);
                }
            }
            applyAll();
        }
        notifyChanged();
    }

    private void setAtMe(Long groupId, boolean atMe) {
        synchronized (this) {
            Set<Long> ids = atMeIds();
            boolean changed = atMe ? ids.add(groupId) : ids.remove(groupId);
            if (!changed) {
                return;
            }
            saveAtMeIds(ids);
            applyAll();
        }
        notifyChanged();
    }

    /** Caller holds the lock. */
    private void applyAll() {
        Set<Long> atMe = atMeIds();
        for (UserGroup group : groups) {
            RecentContact recent = group.wyyTid == null ? null : teamRecents.get(group.wyyTid);
            if (recent != null) {
                group.unReadCount = recent.getUnreadCount();
                group.time = recent.getTime();
            }
            group.forceMe = group.groupId != null && atMe.contains(group.groupId);
        }
        // Joined groups first, the latest conversation on top; the rest keep the server's order.
        Collections.sort(groups, new Comparator<UserGroup>() {
            @Override
            public int compare(UserGroup a, UserGroup b) {
                if (a.joined != b.joined) {
                    return a.joined ? -1 : 1;
                }
                return a.joined ? a.compareTo(b) : 0;
            }
        });
    }

    private Set<Long> atMeIds() {
        if (atMeGroupIds == null) {
            atMeGroupIds = new LinkedHashSet<>();
            UserConfig config = UserConfigDao.getInstance(MyApplication.getInstance()).getConfig(UserConfig.TEAM_AT_ME_FLAG);
            if (config != null && config.configValue != null) {
                for (String id : config.configValue.split(",")) {
                    Long groupId = NumberUtils.parseLongOrNull(id.trim());
                    if (groupId != null) {
                        atMeGroupIds.add(groupId);
                    }
                }
            }
        }
        return atMeGroupIds;
    }

    private static void saveAtMeIds(Set<Long> ids) {
        StringBuilder value = new StringBuilder();
        for (Long id : ids) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(id);
        }
        UserConfigDao.getInstance(MyApplication.getInstance())
                .saveConfig(UserConfig.TEAM_AT_ME_FLAG, value.toString(), null, null);
    }

    private void notifyChanged() {
        EventBus.getDefault().post(new SoundSetting(RECENT_CHANGED, false));
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
