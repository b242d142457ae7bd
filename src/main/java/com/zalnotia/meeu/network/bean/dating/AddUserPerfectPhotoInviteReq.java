/*
 * Request naming the user to be invited.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserPerfectPhotoInviteReq extends BaseReq {

    /**
     * 被邀请人ID
     */
    public Long toUserId;
}
