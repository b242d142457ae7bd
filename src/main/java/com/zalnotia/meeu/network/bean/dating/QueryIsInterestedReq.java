/*
 * Request that names, by a boxed interestedUserId, the user to check.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class QueryIsInterestedReq extends BaseReq {


    public Long interestedUserId;
}
