/*
 * Request naming the user whose home page is being checked.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetInHomepageAuthorityReq extends BaseReq {

    public Long beInterestedUserId;
}
