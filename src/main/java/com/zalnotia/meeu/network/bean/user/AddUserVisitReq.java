/*
 * Visit request carrying device and session identifiers. opSystem starts at 0, and every other
 * field defaults to null.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserVisitReq extends BaseReq {
    public Integer opSystem = 0;
    public String deviceId;
    public String sessionId;
    public String oaId;
    public String idfa;
    public String userSource;
    public String imei;
    public String andriodId;
}
