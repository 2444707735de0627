package com.zc.functions;

import com.zc.api.APIRequest;

import org.json.simple.JSONObject;

/**
 * Runs a function by its project and function ids.
 */
public class ZCCatalystFunctionService implements ZCFunctionService {

	private Long projectId;

	private String apiName;

	public ZCCatalystFunctionService(Long projectId, Long functionId) {
		// For project 1234 and function 7 the path is "project/1234/function/7/execute".
		this(projectId, "project/" + projectId + "/function/" + functionId + "/execute");
	}

	ZCCatalystFunctionService(Long projectId, String apiName) {
		this.projectId = projectId;
		this.apiName = apiName;
	}

	@Override
	public Object executeFunction(String routerPath, JSONObject params, boolean isProduction, boolean isAsync) throws Exception {
		// routerPath is appended as is, so it needs a leading "/"; null keeps the bare path.
		APIRequest request = new APIRequest(projectId, routerPath == null ? apiName : apiName + routerPath, params, false);
		// A project whose config names an environment keeps its own: the auth handler sets it later.
		if (!isProduction) {
			request.getHeaders().put("Environment", "Development");
		}
		return request.execute(isAsync);
	}
}
