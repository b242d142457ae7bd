/*
 * Request sending one block of description text.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserExpectReq extends BaseReq {

    /**
     * 文本内容
     */
    public String describtion;
}
