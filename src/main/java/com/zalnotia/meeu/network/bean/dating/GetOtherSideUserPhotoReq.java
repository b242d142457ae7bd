/*
 * Request that names the other user by a boxed id, theOtherSideUserId.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetOtherSideUserPhotoReq extends BaseReq {

    public Long theOtherSideUserId;
}
