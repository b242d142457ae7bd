/*
 * Response that carries a list of Experience entries in its data field.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetMyExperienceRes extends BaseRes {


    public List<Experience> data;

}
