/*
 * Request naming an experience by id and type id.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class DelMyExperienceReq extends BaseReq {

    /**
     * id
     */
    public Long id;

    /**
     * 经历类型ID
     */
    public Long epTypeId;
}
