/*
 * Paged request that adds its own pageStart and a status filter.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BasePageReq;

public class GetFriendsListReq extends BasePageReq{
    /**
     * 分页起始位置
     */
    public Integer pageStart;
    public Integer status;
}
