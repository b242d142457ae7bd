/*
 * Request that carries one boxed user id, matchUserId, which stays null until it is set.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetUserInviteStatusReq extends BaseReq {

    public Long matchUserId;
}
