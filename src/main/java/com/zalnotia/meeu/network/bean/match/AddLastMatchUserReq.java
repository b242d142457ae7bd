/*
 * Request body sent with the id of the last match user viewed and a type value, together with the
 * fields inherited from BaseReq.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseReq;

/**
 * 类功能说明: 添加最后一次看到的用户
 */
public class AddLastMatchUserReq extends BaseReq {

    public Long matchUserId; // 最后一次看到的用户的Id
    public Long bussinessNo; // 筛选用户的类型
}
