/*
 * Request with a type code and the other user's id.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class BlackSetReq extends BaseReq {

    /**
     * 类型
     */
    public Integer type;

    /**
     * 对方用户ID
     */
    public Long friendId;
}
