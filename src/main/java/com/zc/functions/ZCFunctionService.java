package com.zc.functions;

import org.json.simple.JSONObject;

/**
 * Runs a function on the function-hosting server.
 */
public interface ZCFunctionService {

	/**
	 * @param routerPath The path inside the function, starting with "/", or null
	 * @param params The JSON body handed to the function
	 * @param isProduction Flag to tell production from development
	 * @param isAsync Flag to tell if a CompletableFuture of the result is returned
	 * @return Object The function's result, or a CompletableFuture of it when async
	 */
	Object executeFunction(String routerPath, JSONObject params, boolean isProduction, boolean isAsync) throws Exception;
}
