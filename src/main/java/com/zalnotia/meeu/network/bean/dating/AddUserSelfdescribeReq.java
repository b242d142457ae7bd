/*
 * Request sending one block of self-description text.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserSelfdescribeReq extends BaseReq {

    /**
     * 文本内容
     */
    public String describtion;
}
