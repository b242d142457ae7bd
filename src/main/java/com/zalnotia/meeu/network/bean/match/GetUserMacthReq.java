package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseReq;

/**
 * 类功能说明: 根据用户Id获取用户匹配列表 参数
 */
public class GetUserMacthReq extends BaseReq {

    // 用户当前的经纬度
    public String longitude;//经度
    public String latitude;//纬度
    public Integer matchType;//0新推荐用户，1修改后推荐用户
    /**
     * Coordinates and distance are sent as strings; distance is in kilometres.
     */
    public String distance; // 匹配距离（单位千米）
}
