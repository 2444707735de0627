package com.zc.framework;

/**
 * Holds whether the project initialised from the runtime's settings is the default one.
 */
public class ProjectMap {

	/**
	 * There is one instance for the whole JVM, shared by all threads, and the flag starts false.
	 */
	private static final ProjectMap INSTANCE = new ProjectMap();

	private boolean isDefault;

	public static ProjectMap getInstance() {
		return INSTANCE;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
