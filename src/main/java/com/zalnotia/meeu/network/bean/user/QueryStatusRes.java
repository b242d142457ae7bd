/*
 * Response whose data wraps a single integer status.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class QueryStatusRes extends BaseRes {

	/**
	 * data : {"status":0}
	 */

	public DataBean data;

	public static class DataBean {
		/**
		 * status : 0
		 */

		public Integer status;
	}
}
