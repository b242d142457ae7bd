package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BaseReq;

/**
 * 类功能说明: 更新读取消息为已读
 */
public class UpdateMsgReadStatusReq extends BaseReq {

    /**
     * Id of the match user whose messages are marked read.
     */
    public Long matchUserId;
}
