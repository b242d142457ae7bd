/*
 * Request marking another user as interesting or not.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserInterestedReq extends BaseReq {

    public boolean isInterested;

    public Long interestedUserId;
}
