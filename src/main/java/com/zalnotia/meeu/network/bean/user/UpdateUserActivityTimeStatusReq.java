/*
 * Request that toggles whether the user's active time is displayed.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class UpdateUserActivityTimeStatusReq extends BaseReq {

    // (选填)【1--关闭显示活跃时间，0--打开显示活跃时间】
    public Integer status;
}
