package com.zc.api;

import com.catalyst.config.ZCThreadLocal;
import com.zc.auth.ZCFunctionAuthHandler;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

/**
 * APIRequest
 * <p>
 * A POST of a JSON body to <code>{CATALYST_API_URL}/baas/v1/{apiName}</code> for a project,
 * with the query parameters and headers that are put on it before it is sent.
 * </p>
 */
public class APIRequest {

	private static final OkHttpClient CLIENT = new OkHttpClient();

	private Long requestProject;

	private String apiName;

	private JSONObject body;

	private boolean adminScope;

	private HashMap<String, String> params = new HashMap<>();

	private HashMap<String, String> headers = new HashMap<>();

	private Request.Builder requestBuilder = new Request.Builder();

	/**
	 * @param requestProject The id of a project registered through ZCProject.initProject
	 * @param apiName The path after <code>/baas/v1/</code>
	 * @param body The JSON body
	 * @param adminScope Flag to tell if the project's own credential must be used even when a
	 *        client credential is set
	 */
	public APIRequest(Long requestProject, String apiName, JSONObject body, boolean adminScope) {
		this.requestProject = requestProject;
		this.apiName = apiName;
		this.body = body;
		this.adminScope = adminScope;
	}

	public Long getRequestProject() {
		return requestProject;
	}

	public String getApiName() {
		return apiName;
	}

	public boolean getAdminScope() {
		return adminScope;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public Request.Builder getRequestBuilder() {
		return requestBuilder;
	}

	/**
	 * Authenticates the request on the calling thread and sends it.
	 *
	 * @param isAsync Flag to tell if the reply is awaited on another thread
	 * @return Object The reply's <code>data</code>, or a CompletableFuture of it when async
	 * @throws Exception with the status and the reply's <code>data</code> when the reply is not a
	 *         success
	 */
	public Object execute(boolean isAsync) throws Exception {
		// Authentication and the URL read happen here, on the calling thread, because an async
		// send runs on a pool thread whose map does not hold the caller's values.
		new ZCFunctionAuthHandler().authenticateRequest(this);
		// If CATALYST_API_URL is unset, the text starts with "null", and HttpUrl.get rejects that
		// with IllegalArgumentException.
		HttpUrl.Builder url = HttpUrl.get(ZCThreadLocal.getValue("CATALYST_API_URL") + "/baas/v1/" + apiName).newBuilder();
		params.forEach(url::addQueryParameter);
		// header() replaces any value of the same name already on the builder.
		headers.forEach(requestBuilder::header);
		Request request = requestBuilder.url(url.build())
				.post(RequestBody.create(JSONValue.toJSONString(body), MediaType.get("application/json")))
				.build();
		if (!isAsync) {
			return send(request);
		}
		return CompletableFuture.supplyAsync(() -> {
			try {
				return send(request);
			} catch (Exception e) {
				// get() reports e as the ExecutionException's cause, while join() throws this
				// wrapper.
				throw new CompletionException(e);
			}
		});
	}

	private static Object send(Request request) throws Exception {
		try (Response response = CLIENT.newCall(request).execute()) {
			// The body is parsed before the status is checked, so an error reply that is not a
			// JSON object fails here and not with its status.
			Object data = ((JSONObject) new JSONParser().parse(response.body().string())).get("data");
			if (!response.isSuccessful()) {
				throw new Exception(response.code() + " " + data);
			}
			return data;
		}
	}
}
