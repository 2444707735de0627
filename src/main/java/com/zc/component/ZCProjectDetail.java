/*
 * Carries a project id that starts null; getInstance gives a fresh empty holder on each call, and
 * setProjectId fills it.
 */
package com.zc.component;

/**
 * The project a function belongs to.
 */
public class ZCProjectDetail {

	private Long projectId;

	public static ZCProjectDetail getInstance() {
		return new ZCProjectDetail();
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
}
