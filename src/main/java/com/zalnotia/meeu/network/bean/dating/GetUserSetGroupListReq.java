/*
 * Paged request that adds a groupId to the paging fields inherited from BasePageReq.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BasePageReq;

public class GetUserSetGroupListReq extends BasePageReq {


    public Long groupId;

}
