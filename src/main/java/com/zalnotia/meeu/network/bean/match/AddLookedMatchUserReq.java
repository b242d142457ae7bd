/*
 * Request body that sends the ids of match users already viewed, as one list.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseReq;

import java.util.List;

/**
 * 类功能说明: 添加已查看过的匹配用户 参数
 */
public class AddLookedMatchUserReq extends BaseReq {

    public List<Long> matchUserIdList; // 匹配用户Id列表
}
