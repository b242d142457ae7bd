/*
 * Response holding a list of code strings inside data, plus a separate codeRefush string.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

/**
 * opretion: 优惠码列表 相应
 */
public class GetUserCodeListRes extends BaseRes {
    public DataBean data;
    /**
     * A top-level string, kept apart from data.
     */
    public String codeRefush;

    public static class DataBean implements Serializable {

        /**
         * The codes in the order the response lists them.
         */
        public List<String> codeList;

    }
}
