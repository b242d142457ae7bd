/*
 * Holds a display text paired with an int icon resource id.
 */
package com.zalnotia.meeu.network.bean.user;

public class UserBaseInfo {
	public String text;
    public int iconResId;

	public UserBaseInfo(String text, int iconId) {
		this.text = text;
		this.iconResId = iconId;
	}
}
