/*
 * Order request with an id, status, type, pay type, Float price and item id, each nullable.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class CreateVipOrderReq extends BaseReq {
    public Long id;
    public Integer status;
    public Integer type;
    public Integer payType;
    public Float price;
    public String iosItemId;
}
