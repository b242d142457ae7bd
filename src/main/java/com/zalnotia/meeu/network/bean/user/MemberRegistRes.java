package com.zalnotia.meeu.network.bean.user;

import com.google.gson.annotations.SerializedName;
import com.zalnotia.meeu.network.bean.BaseRes;

public class MemberRegistRes extends BaseRes {
	public DataBean data;

	/**
	 * userId is the only Long. Any numeric field may be null.
	 */
	public static class DataBean {
		/**
		 * userId : 1
		 * userName : 张三
		 * sex : 1
		 * birthDay : 1988-09-09
		 * age : 24
		 * height : 20
		 * weight : 66
		 * professional : IT从业
		 * headPicUrl : http:\/\/203.0.113.3:8080/icon.png
		 * schoolRecord : 22
		 * hometownProvince : 四川
		 * hometownCity : 成都
		 * hometownDistrict : 高新
		 * wyyToken : kgniigngltqks
		 * code : 1234
		 * token : fgiwetoig3o4kg
		 */

		public Long userId;
		public String userName;
		public Integer sex;
		public String birthDay;
		public Integer age;
		public Integer height;
		public String weight;
		public String professional;
		public String headPicUrl;
		public Integer schoolRecord;
		public String hometownProvince;
		public String hometownCity;
		public String hometownDistrict;
		public String wyyToken;
		/**
		 * The JSON key "code" maps to codeX through Gson. The field can be renamed freely, but
		 * changing the annotation value breaks parsing.
		 */
		@SerializedName("code")
		public String codeX;
		public String token;

	}
}
