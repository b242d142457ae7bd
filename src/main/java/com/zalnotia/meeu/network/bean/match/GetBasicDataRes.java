/*
 * Response whose data object carries no fields, so only the BaseRes fields are read.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetBasicDataRes extends BaseRes{

    /**
     * data : {}
     */

    public DataBean data;

    public static class DataBean {
    }
}
