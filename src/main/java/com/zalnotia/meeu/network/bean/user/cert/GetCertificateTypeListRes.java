/*
 * Response listing certificate types, each an integer id with a display name to choose from.
 */
package com.zalnotia.meeu.network.bean.user.cert;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetCertificateTypeListRes extends BaseRes {


	/**
	 * data : [{"id":1,"name":"身份证"},{"id":2,"name":"驾驶证"},{"id":3,"name":"社保证"}]
	 */

	public List<DataBean> data;

	public static class DataBean {
		/**
		 * id : 1
		 * name : 身份证
		 */

		public Integer id;
		public String name;

	}
}
