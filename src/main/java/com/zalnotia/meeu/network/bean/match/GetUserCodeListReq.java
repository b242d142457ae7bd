package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseReq;

/**
 * opretion: 优惠码列表 请求
 */
public class GetUserCodeListReq extends BaseReq {
}
