package com.catalyst.config;

import java.util.HashMap;

/**
 * ZCThreadLocal
 * <p>
 * The values that the hosting runtime hands over for the request on this thread, such as
 * <code>CATALYST_CONFIG</code>, <code>CATALYST_AUTH</code> and <code>CATALYST_API_URL</code>.
 * Each thread has a value map of its own.
 * </p>
 */
public class ZCThreadLocal {

	/**
	 * Nothing removes a thread's map, so values stay until overwritten, and a pool thread never
	 * sees the caller's values.
	 */
	private static final ThreadLocal<HashMap<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

	public static Object getValue(String key) {
		return VALUES.get().get(key);
	}

	public static void putValue(String key, Object value) {
		VALUES.get().put(key, value);
	}
}
