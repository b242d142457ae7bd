/*
 * Response whose data is a list of MatchDistance options.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

/**
 * 类功能说明: 获取用户距离对象列表 返回
 */
public class GetMatchDistanceListRes extends BaseRes {


    public List<MatchDistance> data;
}
