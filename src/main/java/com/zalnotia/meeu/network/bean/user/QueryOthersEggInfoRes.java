/*
 * Response holding a single egg record for another user. It has a record id, an owner id, a type
 * and a subtype. Creation and update times are kept as plain strings, not parsed dates.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class QueryOthersEggInfoRes extends BaseRes {

	/**
	 * data : {"id":32,"userId":48,"type":3,"subType":0,"createTime":"2019-07-26 11:14:04","updateTime":"2019-07-26 11:14:04"}
	 */

	public DataBean data;

	public static class DataBean {
		/**
		 * id : 32
		 * userId : 48
		 * type : 3
		 * subType : 0
		 * createTime : 2019-07-26 11:14:04
		 * updateTime : 2019-07-26 11:14:04
		 */

		public Long id;
		public Long userId;
		public Integer type;
		public Integer subType;
		public String createTime;
		public String updateTime;

	}
}
