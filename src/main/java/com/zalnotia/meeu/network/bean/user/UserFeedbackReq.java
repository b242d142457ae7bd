/*
 * Feedback request with contact, content and picture URL; toString renders each field inside
 * single quotes.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class UserFeedbackReq extends BaseReq {

	// 联系方式
	public String contact;
	// 填写内容
	public String content;
	public String picUrl;

    @Override
    public String toString() {
        // Null fields still appear quoted: a null contact prints as contact='null'.
        return "UserFeedbackReq{" +
                "contact='" + contact + '\'' +
                ", content='" + content + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
