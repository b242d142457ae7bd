/*
 * Invitation request naming the sender and receiver by id and name, plus an invite status.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserMaskInviteReq extends BaseReq {
    /**
     * 邀请人ID
     */
    public Long fromUserId;

    /**
     * 邀请人昵称
     */
    public String fromUserName;

    /**
     * 邀请状态
     */
    public Integer inviteStatus;

    /**
     * 被邀请人ID
     */
    public Long toUserId;

    /**
     * 被邀请人名称
     */
    public String toUserName;
}
