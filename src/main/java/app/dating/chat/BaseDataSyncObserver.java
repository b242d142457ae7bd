/*
 * Rebuilds the local user-relation table from the server's base data for the response-rate
 * calculation. onNext collects every flag into an insertion-ordered map keyed by user id. Block
 * and not-right flags go in first, then incoming requests, answers and messages. Can-chat slots
 * are assigned in one of two ways: free slots are filled when the server list passed in is empty,
 * and the server list is trimmed to the private-chat limit when it is not. The DAO is cleared and
 * refilled only after the map is complete, and then the response rate is recomputed and the
 * wait-response users are fetched.
 */
package app.dating.chat;

import android.content.Context;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.dating.GetBaseDataOfCalResponseRateRes;
import com.zalnotia.meeu.network.bean.dating.QueryUserCanChatListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.UserRelationDao;
import app.config.AppConstants;

import java.util.LinkedHashMap;
import java.util.List;

public final class BaseDataSyncObserver extends ApiObserver<GetBaseDataOfCalResponseRateRes> {
    /**
     * Server can-chat entries, raw-typed and read as QueryUserCanChatListRes.DataBean; whether
     * this list is empty decides which slot branch of onNext runs.
     */
    public final List canChatList;
    /**
     * Context handed to refreshWaitResponseUsers once the table is rebuilt, kept apart from the
     * one given to the superclass.
     */
    public final Context context;

    public BaseDataSyncObserver(Context context, String path, boolean showLoading, List list, Context callbackContext) {
        super(context, path, showLoading);
        this.canChatList = list;
        this.context = callbackContext;
    }

    @Override
    public void onNext(GetBaseDataOfCalResponseRateRes res) {
        // Both flags start true and become false only when at least one valid id actually gets the
        // flag; the slot-filling step runs only if one of them is false.
        boolean noRequestMe;
        boolean noResponse;
        super.onNext(res);
        if (res.success) {
            UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
            LinkedHashMap<Long, UserRelation> relations = new LinkedHashMap<>();
            // With null data the map stays empty, so the clearAll below still empties the local
            // table and nothing is reinserted.
            if (res.data != null) {
                // Block and not-right flags are filled first so the request loop can see them and
                // skip blocked users.
                fillRelationsFromBaseData(res, relations);
                List<Long> requestMeUserIds = res.data.requestMeUserIds;
                if (requestMeUserIds == null || requestMeUserIds.size() <= 0) {
                    noRequestMe = true;
                } else {
                    noRequestMe = true;
                    for (Long userId : res.data.requestMeUserIds) {
                        if (isValidUserId(userId)) {
                            // The stored row is read before clearAll wipes the table; copying its
                            // name, head picture and digest is what keeps them across the rebuild.
                            UserRelation stored = dao.getByUserId(userId);
                            UserRelation existing = relations.get(userId);
                            if (existing == null) {
                                UserRelation created = new UserRelation(userId);
                                created.requestMe = 1;
                                if (stored != null) {
                                    created.userName = stored.userName;
                                    created.userHeadPic = stored.userHeadPic;
                                    created.msgDigest = stored.msgDigest;
                                }
                                relations.put(userId, created);
                            } else if (existing.black == 1 || existing.beBlack == 1 || existing.notRight == 1) {
                                continue;
                            } else {
                                existing.requestMe = 1;
                                if (stored != null) {
                                    existing.userName = stored.userName;
                                    existing.userHeadPic = stored.userHeadPic;
                                    existing.msgDigest = stored.msgDigest;
                                }
                                relations.put(userId, existing);
                            }
                            noRequestMe = false;
                        }
                    }
                }
                List<Long> responseUserIds = res.data.responseUserIds;
                if (responseUserIds == null || responseUserIds.size() <= 0) {
                    noResponse = true;
                } else {
                    noResponse = true;
                    for (Long userId : res.data.responseUserIds) {
                        if (isValidUserId(userId)) {
                            UserRelation relation = relations.get(userId);
                            // An answer counts only for a user who requested me, so response ids
                            // without a requestMe entry are ignored.
                            if (relation != null && relation.requestMe == 1) {
                                relation.response = 1;
                                noResponse = false;
                            }
                        }
                    }
                }
                // No can-chat list on the server yet: fill the free slots, answered users first
                if (this.canChatList.size() == 0 && (!noRequestMe || !noResponse)) {
                    int privateChatLimit = VipPrivileges.getPrivateChatLimit();
                    long currentTimeMillis = System.currentTimeMillis();
                    int marked = 0;
                    // Slots go out in map order, and the timestamp rises by one millisecond each
                    // time, so every mark time is distinct and keeps that order. Example with
                    // limit 3 and map order A answered, B requested, C answered, D requested: A
                    // gets t and C gets t+1. The second loop gives B t+2, reaches 3 and breaks, so
                    // D gets no slot.
                    for (Long userId : relations.keySet()) {
                        UserRelation relation = relations.get(userId);
                        if (relation.response == 1 && marked < privateChatLimit) {
                            relation.chatEnableMarkTime = currentTimeMillis;
                            currentTimeMillis++;
                            marked++;
                            ChatRelationHelper.addCanChatRemote(userId);
                            if (marked >= privateChatLimit) {
                                break;
                            }
                        }
                    }
                    // Reached only when answered users left slots free; a limit of 0 or less means
                    // neither pass marks anyone.
                    if (marked < privateChatLimit) {
                        for (Long userId : relations.keySet()) {
                            UserRelation relation = relations.get(userId);
                            // A nonzero mark time means the answered pass already gave this user a
                            // slot.
                            if (relation.requestMe == 1 && relation.chatEnableMarkTime == 0) {
                                relation.chatEnableMarkTime = currentTimeMillis;
                                currentTimeMillis++;
                                marked++;
                                ChatRelationHelper.addCanChatRemote(userId);
                                if (marked >= privateChatLimit) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Message flags are set after slot assignment, so users known only from messages
                // never get a slot in the fill step; getOrCreateRelation appends them to the map.
                List<Long> messageUserIds = res.data.messageUserIds;
                if (messageUserIds != null && messageUserIds.size() > 0) {
                    for (Long userId : res.data.messageUserIds) {
                        if (isValidUserId(userId)) {
                            getOrCreateRelation(relations, userId).message = 1;
                        }
                    }
                }
                // Keep server entries up to the limit; entries over it or blocked are removed remotely
                if (this.canChatList.size() > 0) {
                    int privateChatLimit = VipPrivileges.getPrivateChatLimit();
                    long currentTimeMillis = System.currentTimeMillis();
                    int marked = 0;
                    // Server order decides who keeps a slot. Example with limit 2 and a server
                    // list X, Y, Z, all known locally and unblocked: X and Y are kept with times t
                    // and t+1, and Z is removed remotely because marked is already 2. Entries with
                    // no local relation are removed as well.
                    for (QueryUserCanChatListRes.DataBean dataBean : (List<QueryUserCanChatListRes.DataBean>) this.canChatList) {
                        if (isValidUserId(dataBean.matchUserId)) {
                            UserRelation relation = relations.get(dataBean.matchUserId);
                            if (marked >= privateChatLimit || relation == null || relation.black == 1 || relation.beBlack == 1 || relation.notRight == 1) {
                                ChatRelationHelper.removeCanChatRemote(dataBean.matchUserId);
                            } else {
                                relation.chatEnableMarkTime = currentTimeMillis;
                                currentTimeMillis++;
                                marked++;
                            }
                        }
                    }
                }
            }
            // clearAll runs on every successful response, so afterwards the table holds exactly
            // the map built above.
            dao.clearAll();
            if (relations.size() > 0) {
                for (Long userId : relations.keySet()) {
                    dao.insertRelation(relations.get(userId));
                }
            }
            // The response rate is recomputed only once all rows are back in the table.
            ResponseRateManager.refreshResponseRate(dao, true);
            // The wait-response fetch starts after the rebuild, so the profile updates it brings
            // land on the new rows instead of being wiped by clearAll.
            ChatRelationHelper.refreshWaitResponseUsers(this.context);
        }
    }

    /**
     * Rejects null, ids not above MsgDetail.USERID_START, and the service account's id.
     */
    public final boolean isValidUserId(Long userId) {
        return userId != null && userId.longValue() > MsgDetail.USERID_START && userId.longValue() != AppConstants.SERVICE_USER_ID;
    }

    /**
     * Returns the map's entry for the id; when none exists it creates a bare relation and appends
     * it to the map's insertion order.
     */
    public final UserRelation getOrCreateRelation(LinkedHashMap<Long, UserRelation> relations, Long userId) {
        UserRelation userRelation = relations.get(userId);
        if (userRelation != null) {
            return userRelation;
        }
        UserRelation created = new UserRelation(userId);
        relations.put(userId, created);
        return created;
    }

    /**
     * Sets beBlack, black, beNotRight and notRight on map entries, creating entries as needed.
     * Null or empty lists and invalid ids are skipped, and an id found in several lists collects
     * every matching flag.
     */
    public final void fillRelationsFromBaseData(GetBaseDataOfCalResponseRateRes res, LinkedHashMap<Long, UserRelation> relations) {
        List<Long> beBlackUserIds = res.data.beBlackUserIds;
        if (beBlackUserIds != null && beBlackUserIds.size() > 0) {
            for (Long userId : res.data.beBlackUserIds) {
                if (isValidUserId(userId)) {
                    getOrCreateRelation(relations, userId).beBlack = 1;
                }
            }
        }
        List<Long> blackUserIds = res.data.blackUserIds;
        if (blackUserIds != null && blackUserIds.size() > 0) {
            for (Long userId : res.data.blackUserIds) {
                if (isValidUserId(userId)) {
                    getOrCreateRelation(relations, userId).black = 1;
                }
            }
        }
        List<Long> beNotRightUserIds = res.data.beNotRightUserIds;
        if (beNotRightUserIds != null && beNotRightUserIds.size() > 0) {
            for (Long userId : res.data.beNotRightUserIds) {
                if (isValidUserId(userId)) {
                    getOrCreateRelation(relations, userId).beNotRight = 1;
                }
            }
        }
        List<Long> notRightUserIds = res.data.notRightUserIds;
        if (notRightUserIds != null && notRightUserIds.size() > 0) {
            for (Long userId : res.data.notRightUserIds) {
                if (isValidUserId(userId)) {
                    getOrCreateRelation(relations, userId).notRight = 1;
                }
            }
        }
    }
}
