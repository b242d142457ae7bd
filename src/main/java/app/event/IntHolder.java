/*
 * Holds one int in a public field that callers can reassign.
 */
package app.event;

public class IntHolder {
	public int value;
	public IntHolder(int value) {
		this.value = value;
	}
}
