/*
 * Paged request for the message log with one friend, adding a time and a page start.
 */
package com.zalnotia.meeu.network.bean.message;

import com.zalnotia.meeu.network.bean.BasePageReq;

public class GetMessageLogListReq extends BasePageReq {

    public Long friendUserId;
    public String sendTime;
    public Integer pageStart;
}
