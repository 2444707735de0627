package com.zc.validators;

/**
 * Checks made before a project is initialised.
 */
public class PreValidation {

	/**
	 * @throws NullPointerException with the message when any of the values is null
	 */
	public static void checkNotNull(String message, String[] values) {
		// A null array throws NullPointerException without the message.
		for (String value : values) {
			if (value == null) {
				throw new NullPointerException(message);
			}
		}
	}

	/**
	 * @throws IllegalArgumentException with the message when the condition holds
	 */
	public static void checkArgument(boolean condition, String message) {
		// This throws when the condition is true, so pass the failing case.
		if (condition) {
			throw new IllegalArgumentException(message);
		}
	}
}
