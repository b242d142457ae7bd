/*
 * Request with a single indexId, initialised to 0 rather than null.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class QueryMineInterestedReq extends BaseReq {


    public Long indexId = 0L;
}
