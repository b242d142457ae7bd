/*
 * Request that pairs an integer type code with the matchUserId it applies to.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GettUserIntimacyContentReq extends BaseReq {


    public Integer type;
    public Long matchUserId;
}
