/*
 * Request that carries one boxed Float responseRate.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class UpdateUserResponseRateReq extends BaseReq {


    public Float responseRate;
}
