/*
 * Response whose data returns an account id and a telephone number, both as Long.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetAccountRes extends BaseRes {
    public DataBean data;
    public static class DataBean{
        public Long id;
        public Long tel;
    }
}
