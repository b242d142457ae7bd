/*
 * Request that names, by a boxed queryUserId, the user whose response rate is queried.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetUserResponseRateReq extends BaseReq {


    public Long queryUserId;
}
