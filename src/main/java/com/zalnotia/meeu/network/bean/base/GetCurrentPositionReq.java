/*
 * Request sending latitude and longitude as strings.
 */
package com.zalnotia.meeu.network.bean.base;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetCurrentPositionReq extends BaseReq {

    public String lat;
    public String lng;

}
