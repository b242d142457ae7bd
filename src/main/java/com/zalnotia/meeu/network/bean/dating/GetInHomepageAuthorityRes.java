/*
 * Response holding a type code that tells whether a home page may be viewed.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.Objects;

public class GetInHomepageAuthorityRes extends BaseRes {


    public DataBean data;

    public static class DataBean {
        /**
         * 1能看
         */
        public Integer type;

        /**
         * Returns true only when type is exactly 1; a null or any other value gives false.
         */
        public boolean canSeeHomePage(){
            return Objects.equals(type,1);
        }
    }
}
