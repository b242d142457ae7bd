/*
 * Paged query for head backgrounds or avatars; the defaults ask for page 1 with six items per
 * page.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class QueryHeadIconBgReq extends BaseReq {
    // (必填)【1--用户背景，2--用户头像】
    public Integer type;
    // (选填)用户背景图id
    public Integer bgImgId;
    // (选填)用户头像id
    public Integer avatarId;
    // (必填)【页码】
    public Integer page = 1;
    // (必填)【每页显示数量】
    public Integer size = 6;
}
