package com.zalnotia.meeu.group.picture.imagezoom.easing;

/**
 * The Enum EaseType.
 */
public enum EasingManager$EaseType {

	/** The ease in. */
	EaseIn,
	
	/** The ease out. */
	EaseOut,
	
	/** The ease in out. */
	EaseInOut,
	
	/** The ease none. */
	EaseNone
}
