/*
 * Response whose DataBean gathers card data for one user: an inviteStatus code, a list of info
 * strings, a list of Experience entries, a sex code, birthday text, name and weight text.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetPersonalCardRes extends BaseRes {


    public DataBean data;




    public static class DataBean {

        public Integer inviteStatus;
        public List<String> userInfoList;
        public List<Experience> list;


        public Integer sex;
        public String birthDay;
        public String userName;
        public String weight;

    }
}
