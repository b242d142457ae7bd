/*
 * Request with an indexId that starts at 0 and a primitive first-load flag.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class QueryBeInterestedForMeReq extends BaseReq {


    public Long indexId = 0L;

    public boolean isFirstLoad;    // 是否发起第一次加载请求
}
