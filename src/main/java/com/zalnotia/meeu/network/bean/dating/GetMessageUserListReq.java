/*
 * Paged request that adds a pageStart field to the paging fields inherited from BasePageReq.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BasePageReq;

public class GetMessageUserListReq extends BasePageReq {


    public Integer pageStart;

}
