/*
 * Request that carries a groupId, an integer status code and a wyyId string.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GroupMsgNoDisturbingReq extends BaseReq {

    public Long groupId;
    public Integer status;
    public String wyyId;
}
