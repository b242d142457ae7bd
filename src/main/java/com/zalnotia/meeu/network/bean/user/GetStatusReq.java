/*
 * Request carrying one ticketId string.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetStatusReq extends BaseReq {
    public String ticketId;
}
