/*
 * Request naming one user marked as not a match.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserNotRightReq extends BaseReq {

    /**
     * 不适合用户信息
     */
    public Long notRightUserId;
}
