/*
 * Response that lists conversation entries. Each DataBean pairs a user with a friend user and
 * holds their names, picture urls, an intimacyStatus code and a proportion value. It also nests a
 * list of MessagesListResListBean records, each with message id, sender, receiver, read status,
 * type code, creation time text and content.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetMessageUserListRes extends BaseRes {


    public List<DataBean> data;



    public static class DataBean {

        public Long friendUserId;
        public Long id;

        public Long userId;
        public String userName;
        public String userPicurl;
        public String friendUserName;
        public String friendUserPicurl;
        public Integer intimacyStatus;
        public Double proportion;
        public List<MessagesListResListBean> messagesListResList;

        public static class MessagesListResListBean {

            public String messageId;
            public Long fromUserId;
            public Long toUserId;
            public Integer readStatus;
            public Integer mesType;
            public String createTime;

            public String sendContent;

        }
    }
}
