/*
 * Token response; data holds the issued token and a ticket id, both as strings.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetTokenRes extends BaseRes {

	/**
	 * data : {"token":"145988888011560050","ticketId":"1559797845352"}
	 */

	public DataBean data;

	public static class DataBean {
		/**
		 * token : 145988888011560050
		 * ticketId : 1559797845352
		 */

		public String token;
		public String ticketId;

	}
}
