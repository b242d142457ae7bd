/*
 * Paged request for a matched user's experiences, with its own pageStart.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BasePageReq;

public class GetMatchExperienceReq extends BasePageReq{

    /**
     * 列表查询起始下标
     */
    public Integer pageStart;

    /**
     * 对方用户ID
     */
    public Long matchUserId;

}
