/*
 * Friend list response. Each row links userId to friendUserId with a current and an initial
 * status, plus a picture URL and a name for each side.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetFriendsListRes extends BaseRes{


    public List<DataBean> data;

    public static class DataBean {

        public Long id;
        public Long userId;
        public Long friendUserId;

        public Integer status;
        public Integer initialStatus;

        public String userPicurl;
        public String userName;

        public String friendUserPicurl;
        public String friendUserName;
    }
}
