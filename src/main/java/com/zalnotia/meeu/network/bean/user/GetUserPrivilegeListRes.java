package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetUserPrivilegeListRes extends BaseRes {

	/**
	 * data : [{"id":0,"type":0,"oldPrice":31.12,"price":31.12,"typeDays":3,"unitPrice":31.12,"payType":0,"balancePrice":31.12}]
	 */

	public List<DataBean> data;

	/**
	 * This class is Serializable even though the enclosing response is not, so single items can be
	 * serialized on their own.
	 */
	public static class DataBean implements Serializable {
		public String iosItemId;
		/**
		 * transient keeps these UI flags out of Java serialization, and Gson skips transient
		 * fields by default. After deserializing, both read false.
		 */
		public transient boolean selected = false;
		public transient boolean showAnim = false; // 是否需要执行选中动画

		/**
		 * id : 0
		 * type : 0
		 * oldPrice : 31.12
		 * price : 31.12
		 * typeDays : 3
		 * unitPrice : 31.12
		 * payType : 0
		 * balancePrice : 31.12
		 */

		public Long id;
		public Integer type;
		public Float oldPrice;                // 原价
		public Float price;                 // 当前价格
		public Integer typeDays;                // vip天数
		public Float unitPrice;             // 单价
		public Integer payType;               // 0:微信 1：支付宝 2，google 3，wallet 4 iOS
		public Float balancePrice;

	}
}
