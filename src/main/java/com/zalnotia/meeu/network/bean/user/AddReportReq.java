/*
 * Report request naming the reported user, a type, and the chosen report category by id and name.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddReportReq extends BaseReq {
    public Long reportUserId;
    public Integer type;
    public Long reportTypeId;
    public String reportTypeName;
}
