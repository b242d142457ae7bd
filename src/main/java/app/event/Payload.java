/*
 * Carries an event code, an optional sub-code and a data object, plus a lazily created map of
 * named extras that are read back by exact class.
 */
package app.event;

import java.util.HashMap;
import java.util.Map;

public class Payload {
	/**
	 * Stays -1 when the only constructor used is the one taking a code and an extra.
	 */
	public int code = -1;
	public int subCode = -1;
	public Object data;

	public Map<String, Object> extras;

	public Payload(int code) {
		this.code = code;
	}

	public Payload(int code, Object data) {
		this(code, -1, data);
	}

	public Payload(int code, int subCode, Object data) {
		this.code = code;
		this.subCode = subCode;
		this.data = data;
	}

	public Payload(int code, String extraKey, Object extraData) {
		this.code = code;
		this.put(extraKey, extraData);
	}

	public void put(String key, Object value) {
		// Null, empty or whitespace-only keys are dropped, and the map is created only on the
		// first accepted key.
		if (key == null || key.trim().length() <= 0) {
			return;
		}

		if (extras == null) {
			extras = new HashMap<>();
		}
		extras.put(key, value);
	}

	public <T> T get(String key, Class<T> cls) {
		if (extras != null && extras.size() > 0) {
			if (key != null && key.trim().length() > 0) {
				Object value = extras.get(key);
				// The class must match exactly: a subclass instance, a missing key or a null value
				// all give null.
				if (value != null && value.getClass() == cls) {
					return (T) value;
				}
			}
		}
		return null;
	}
}
