/*
 * Response carrying a list of EggInfo entries.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class QueryEggInfoRes extends BaseRes {
	public List<EggInfo> data;
}
