/*
 * List response of privilege content entries. Each entry has an id, a type, a VIP type and a
 * display text.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class QueryPrivilegeContentListRes extends BaseRes {

	/**
	 * data : [{"id":0,"type":0,"vipType":0,"content":"关闭/打开我的直播动态"}]
	 */

	public List<DataBean> data;

	public static class DataBean {
		/**
		 * id : 0
		 * type : 0
		 * vipType : 0
		 * content : 关闭/打开我的直播动态
		 */

		public Long id;
		public Integer type;
		public Integer vipType;
		public String content;

	}
}
