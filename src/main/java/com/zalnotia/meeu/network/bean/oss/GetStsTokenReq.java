/*
 * Request with a boxed Integer type, so the type may be left null.
 */
package com.zalnotia.meeu.network.bean.oss;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetStsTokenReq extends BaseReq {
    public Integer type;
}
