/*
 * Pairs a ring mode number with an on/off flag, both public; enabled starts as false.
 */
package app.event;

public class SoundSetting {
	public int ringMode;
	public boolean enabled = false;

	public SoundSetting() {

	}
	public SoundSetting(int ringMode, boolean enabled) {
		this.ringMode = ringMode;
		this.enabled = enabled;
	}
}
