/*
 * Request for a user's privilege info, keyed by the queried user id.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetUserPrivilegeReq extends BaseReq {
    // 查询用户id
    public Long queryUserId;
}
