/*
 * Request with a nullable Integer type.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetReportTypeReq extends BaseReq {
    public Integer type;
}
