/*
 * Request carrying one nullable Long bussinessNo.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetAccountReq extends BaseReq {
    public Long bussinessNo;
}
