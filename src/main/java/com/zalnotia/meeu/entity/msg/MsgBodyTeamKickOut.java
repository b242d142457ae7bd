/*
 * Kick-out payload whose title is the digest; parse copies that title into a MsgBodyTips.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

public class MsgBodyTeamKickOut extends MsgBody {
    public String title;

    public MsgBodyTeamKickOut() {
        type = MsgType.TEAM_KICK_OUT;
    }

    @Override
    public String getMsgDigest(Context context) {
        return title;
    }

    @Override
    public String getNotifyContentText(Context context) {
        return title;
    }
}
