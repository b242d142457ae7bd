/*
 * Turns a push payload's string map into a SessionPayload and keeps it only when it is addressed
 * to the user id stored in preferences. Any exception during parsing, including one from a null
 * map, returns null instead of propagating.
 */
package app.nim.session;

import android.content.Context;

import com.zalnotia.meeu.entity.msg.MsgDetail;

import app.util.Logger;
import app.util.NumberUtils;
import app.util.PrefUtils;

import java.util.Map;

import org.json.JSONObject;

public class SessionPayload {
    public long sessionId;
    public String sessionName;
    public String sessionAvatar;
    public Integer sessionType;
    public Integer sessionInterestedType;
    public long toUserId;

    /**
     * Returns null unless toUserId equals the stored UserId and is greater than
     * MsgDetail.USERID_START.
     */
    public static SessionPayload parsePayload(Context context, Map<String, String> payloadMap) {
        try {
            Logger.log("payload=" + new JSONObject(payloadMap).toString());
            SessionPayload payload = new SessionPayload();
            // Keys must match exactly as written, for example sessionID with a capital ID.
            payload.sessionId = NumberUtils.parseLongOrZero(payloadMap.get("sessionID"));
            payload.sessionName = payloadMap.get("sessionName");
            payload.sessionAvatar = payloadMap.get("sessionAvatar");
            payload.sessionType = NumberUtils.parseIntOrZero(payloadMap.get("sessionType"));
            payload.sessionInterestedType = NumberUtils.parseIntOrZero(payloadMap.get("sessionInterestedType"));
            payload.toUserId = NumberUtils.parseLongOrZero(payloadMap.get("toUserId"));

            // Only accept payloads addressed to the logged-in user
            long localUserId = PrefUtils.getLong2(context, "UserId");
            if (payload.toUserId == localUserId && payload.toUserId > MsgDetail.USERID_START) {
                return payload;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
