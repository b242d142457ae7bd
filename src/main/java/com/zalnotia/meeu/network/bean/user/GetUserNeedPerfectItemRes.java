/*
 * List response of profile items still to complete. Each entry pairs a type key with a display
 * name, and both the outer and inner classes are Serializable.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetUserNeedPerfectItemRes extends BaseRes implements Serializable {

	/**
	 * data : [{"type":"userName","name":"性别"}]
	 */
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		/**
		 * type : userName
		 * name : 性别
		 */

		public String type;
		public String name;
	}
}
