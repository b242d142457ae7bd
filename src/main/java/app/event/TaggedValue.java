/*
 * Bundles an int type and a long time with an optional payload; the two-argument constructor
 * leaves payload null.
 */
package app.event;

public class TaggedValue {
	public int type;
	public long time;
	public Object payload;
	public TaggedValue(int type, long time) {
		this.type = type;
		this.time = time;
	}
	public TaggedValue(int type, long time, Object payload) {
		this.type = type;
		this.time = time;
		this.payload = payload;
	}
}
