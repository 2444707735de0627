package com.zc.functions;

import com.zc.common.ZCProject;

/**
 * Runs a function of the default project by its router path alone.
 */
public class ZCCloudFunctionService extends ZCCatalystFunctionService {

	public ZCCloudFunctionService() {
		// The default project is read once here, so a later default does not change this service.
		this(ZCProject.getDefaultProjectConfig().getProjectId());
	}

	private ZCCloudFunctionService(Long projectId) {
		super(projectId, "project/" + projectId + "/function/execute");
	}
}
