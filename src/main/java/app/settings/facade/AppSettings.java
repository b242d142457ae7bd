/*
 * Static pass-throughs to the settings object held by the DataRegistry singleton. Every call
 * fetches the instance and its settings afresh, so nothing is cached here and a value written
 * through a setter is what the next getter reads.
 */
package app.settings.facade;

import app.settings.data.DataRegistry;

import java.util.Set;

public abstract class AppSettings {

	public static int getRetryCount() {
		return DataRegistry.getInstance().getSettings().getRetryCount();
	}

	/**
	 * When labelEnabled is false the settings are not read at all and "" is returned.
	 */
	public static String getLabelIf(boolean labelEnabled) {
		return labelEnabled ? DataRegistry.getInstance().getSettings().getLabel() : "";
	}

	public static int getTimeout() {
		return DataRegistry.getInstance().getSettings().getTimeout();
	}

	public static String getChannel() {
		return DataRegistry.getInstance().getSettings().getChannel();
	}

	public static String getVersionName() {
		return DataRegistry.getInstance().getSettings().getVersionName();
	}

	public static void setSessionId(String value) {
		DataRegistry.getInstance().getSettings().setSessionId(value);
	}

	public static void setFlag(boolean value) {
		DataRegistry.getInstance().getSettings().setFlag(value);
	}

	public static boolean isLoggedIn() {
		return DataRegistry.getInstance().getSettings().isLoggedIn();
	}

	public static String getServerUrl() {
		return DataRegistry.getInstance().getSettings().getServerUrl();
	}

	public static String getUserToken() {
		return DataRegistry.getInstance().getSettings().getUserToken();
	}

	public static String getDeviceId() {
		return DataRegistry.getInstance().getSettings().getDeviceId();
	}

	public static void removeKey(String key) {
		DataRegistry.getInstance().getSettings().removeKey(key);
	}

	/**
	 * Unlike the other methods, the key set comes from the registry itself rather than from its
	 * settings object.
	 */
	public static Set<String> getAllKeys() {
		return DataRegistry.getInstance().getAllKeys();
	}

}
