/*
 * Request naming the other user by matchUserId.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetCallStatusReq extends BaseReq {
    public Long matchUserId;
}
