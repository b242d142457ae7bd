/*
 * Paged request for the contact list, adding a page start.
 */
package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BasePageReq;

/**
 * 类功能说明: 联系人列表参数
 */
public class MessageUserListReq extends BasePageReq {

    public Integer pageStart;
}
