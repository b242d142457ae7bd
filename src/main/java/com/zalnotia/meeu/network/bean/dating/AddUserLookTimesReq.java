/*
 * Request sending a viewing time for another user.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserLookTimesReq extends BaseReq {

    /**
     * 浏览时间
     */
    public Long looktimes;
    public Long matchUserId;
}
