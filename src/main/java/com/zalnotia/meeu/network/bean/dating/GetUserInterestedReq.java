/*
 * Paged request with a type code; its constructor sets the inherited pageSize to 30.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BasePageReq;

public class GetUserInterestedReq extends BasePageReq {

    public Integer type;

    public GetUserInterestedReq(Integer type){
        super();
        this.pageSize = 30;
        this.type = type;
    }
}
