/*
 * Request naming the other user by matchUserId.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserCanChatReq extends BaseReq {
    /**
     * 对方用户ID
     */
    public Long matchUserId;
}
