/*
 * Keeps one shared instance that holds setting groups keyed by name, plus a Settings map of loose
 * values. The typed getters convert whatever object is stored instead of failing: a missing or
 * wrongly typed int reads 0, and a missing string reads null. Login state depends only on whether
 * a session id is present.
 */
package app.settings.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide registry of setting groups (by name) and of the app's settings values. It starts
 * empty; groups and values are whatever has been put into it.
 */
public class DataRegistry {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same groups and settings.
     */
    private static final DataRegistry INSTANCE = new DataRegistry();

    /**
     * Keeps insertion order, so getAllKeys lists groups in the order they were put in. Putting an
     * existing name again replaces that group in place.
     */
    public final Map<String, DataGroup> groups = new LinkedHashMap<>();
    public final Settings settings = new Settings();

    public static DataRegistry getInstance() {
        return INSTANCE;
    }

    /** The group registered under name, or null. */
    public DataGroup findGroup(String name) {
        return groups.get(name);
    }

    /** Names of the registered groups. */
    public Set<String> getAllKeys() {
        return groups.keySet();
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Settings values by key. A value never set reads as 0, false or null.
     */
    public static class Settings {

        public static final String KEY_RETRY_COUNT = "retryCount";
        public static final String KEY_TIMEOUT = "timeout";
        public static final String KEY_LABEL = "label";
        public static final String KEY_CHANNEL = "channel";
        public static final String KEY_VERSION_NAME = "versionName";
        public static final String KEY_SERVER_URL = "serverUrl";
        public static final String KEY_USER_TOKEN = "userToken";
        public static final String KEY_DEVICE_ID = "deviceId";
        public static final String KEY_SESSION_ID = "sessionId";
        public static final String KEY_FLAG = "flag";

        public final Map<String, Object> values = new HashMap<>();

        public int getRetryCount() {
            return getInt(KEY_RETRY_COUNT);
        }

        public int getTimeout() {
            return getInt(KEY_TIMEOUT);
        }

        public String getLabel() {
            return getString(KEY_LABEL);
        }

        public String getChannel() {
            return getString(KEY_CHANNEL);
        }

        public String getVersionName() {
            return getString(KEY_VERSION_NAME);
        }

        public String getServerUrl() {
            return getString(KEY_SERVER_URL);
        }

        public String getUserToken() {
            return getString(KEY_USER_TOKEN);
        }

        public String getDeviceId() {
            return getString(KEY_DEVICE_ID);
        }

        public void setSessionId(String sessionId) {
            values.put(KEY_SESSION_ID, sessionId);
        }

        public void setFlag(boolean flag) {
            values.put(KEY_FLAG, flag);
        }

        /** Logged in while a session id is held. */
        public boolean isLoggedIn() {
            // Only checks for a non-null value, so setSessionId(null) or removeKey(KEY_SESSION_ID)
            // reads as logged out, while an empty string still counts as logged in.
            return values.get(KEY_SESSION_ID) != null;
        }

        public void removeKey(String key) {
            values.remove(key);
        }

        private int getInt(String key) {
            Object value = values.get(key);
            // Any Number is truncated by intValue, so a stored 2.9 reads 2. A String such as "5"
            // is not parsed and reads 0.
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        private String getString(String key) {
            Object value = values.get(key);
            // Any stored object is turned into text, so an Integer 30 read through getString gives
            // "30".
            return value == null ? null : value.toString();
        }
    }
}
