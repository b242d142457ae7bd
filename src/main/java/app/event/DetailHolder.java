/*
 * Holds one MsgDetail in a public field that callers can reassign.
 */
package app.event;

import com.zalnotia.meeu.entity.msg.MsgDetail;

public class DetailHolder {
	public MsgDetail detail;
	public DetailHolder(MsgDetail detail) {
		this.detail = detail;
	}
}
