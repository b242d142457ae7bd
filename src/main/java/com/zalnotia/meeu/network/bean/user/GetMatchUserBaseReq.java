/*
 * Request naming the matched user by a Long id.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetMatchUserBaseReq extends BaseReq {
    public Long matchUserId;
}
