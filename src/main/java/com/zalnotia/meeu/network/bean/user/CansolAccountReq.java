/*
 * Request with two nullable Integer fields, type and status.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class CansolAccountReq extends BaseReq {
    public Integer type;
    public Integer status;
}
