/*
 * Paged request for a group's users by group id and type.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BasePageReq;

public class GetGroupUserListReq extends BasePageReq{

    /**
     * 团队id
     */
    public Long groupId;

    /**
     * 获取类型
     */
    public Integer type;

}
