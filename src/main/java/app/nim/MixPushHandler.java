/*
 * Turns a tapped mix-push notification into a chat screen. Taps count only while the saved login
 * status is 1. If the IM client is not logged in yet, the parsed session is stored as JSON under
 * SysPushPayload. replaySavedPayload later rebuilds the same string map from it and feeds it back
 * through onNotificationClicked. Once logged in, only sessions that pass the checks below open a
 * chat.
 */
package app.nim;

import android.content.Context;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import com.google.gson.Gson;
import app.nim.session.SessionPayload;
import app.util.Logger;
import app.util.PrefUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class MixPushHandler implements MixPushMessageHandler {
    /**
     * A tap saved under SysPushPayload while the IM was not logged in is handled once it is (the main
     * frame calls this after its login), then forgotten.
     */
    public static void replaySavedPayload(Context c) {
        String saved = PrefUtils.getString(c, "SysPushPayload");
        if (StringUtils.isEmpty(saved)) return;
        // The key is removed before handling, so a second replay call finds nothing; a tap that
        // still meets a logged-out client is saved again.
        PrefUtils.getPrefs(c).edit().remove("SysPushPayload").commit();
        SessionPayload sp = new Gson().fromJson(saved, SessionPayload.class);
        Map<String, String> payload = new HashMap<>();
        payload.put("sessionID", String.valueOf(sp.sessionId));
        payload.put("sessionName", sp.sessionName);
        payload.put("sessionAvatar", sp.sessionAvatar);
        payload.put("sessionType", String.valueOf(sp.sessionType));
        payload.put("sessionInterestedType", String.valueOf(sp.sessionInterestedType));
        payload.put("toUserId", String.valueOf(sp.toUserId));
        new MixPushHandler().onNotificationClicked(c, payload);
    }

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        Logger.log("MixPushMessageHandler cleanMixPushNotifications pushType=" + pushType);
        return false;
    }

    @Override
    public boolean onNotificationClicked(Context c, Map<String, String> payload) {
        Logger.log("MixPushMessageHandler onNotificationClicked");
        if (PrefUtils.getInt(c, "LoginStatus") != 1) return false;
        try {
            SessionPayload sp = SessionPayload.parsePayload(c, payload);
            if (sp != null) {
                final StatusCode status = NIMClient.getStatus();
                if (status != StatusCode.LOGINED) {
                    PrefUtils.putString(c,
                            "SysPushPayload", new Gson().toJson(sp));
                } else if (sp.sessionId > MsgDetail.USERID_START
                        && sp.toUserId == PrefUtils.getLong(c, "UserId")
                        && StringUtils.isValid(sp.sessionName)
                        && StringUtils.isValid(sp.sessionAvatar)) {
                    if (MsgType.INTERESTED.equals(sp.sessionType)) {
                        // Only a subtype equal to 0 requests homepage authority first, leaving the
                        // chat decision to that reply; any other subtype opens the chat at once.
                        if (Objects.equals(sp.sessionInterestedType, 0)) {
                            NimChatHelper.requestHomepageAuthority(c, sp);
                        } else {
                            PrivateChatActivity.startChat(c, "\u901a\u77e5\u680f_\u6211\u6536\u85cf\u7684", sp.sessionId, sp.sessionName, sp.sessionAvatar);
                        }
                    } else {
                        PrivateChatActivity.startChat(c, "\u901a\u77e5\u680f_\u79c1\u4fe1\u6d88\u606f", sp.sessionId, sp.sessionName, sp.sessionAvatar);
                    }
                }
            }
        } catch (Exception e) {
            // Parse or start errors are printed and swallowed, and false is returned on every
            // path.
            e.printStackTrace();
        }
        return false;
    }
}
