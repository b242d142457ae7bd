/*
 * Response whose data returns a signed order info string, an order number and the order amount as
 * a Float.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class CreateVipOrderRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public String signOrderInfo;
        public String orderNo;
        public Float orderAmount;
    }
}
