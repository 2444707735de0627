/*
 * Checks how ZCFunctionAuthHandler puts a registered project's credential onto an APIRequest: an
 * OAuth token as an Authorization header, a ticket as a query parameter, the config's environment
 * as a header, and a client token from the thread local for requests outside admin scope.
 */
package com.zc.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.catalyst.config.ZCThreadLocal;
import com.zc.api.APIRequest;
import com.zc.common.ZCProject;
import com.zc.common.ZCProjectConfig;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Test;

public class ZCFunctionAuthHandlerTest {

	private final ZCFunctionAuthHandler handler = new ZCFunctionAuthHandler();

	@Before
	public void noClientCredential() {
		// The thread-local map outlives each test on the same thread, so a client token left by an
		// earlier test is cleared here; if it were kept, requests outside admin scope would carry
		// it instead of the project's token.
		ZCThreadLocal.putValue("client_token", null);
	}

	private static void register(Long projectId, String authJson, String environment) throws Exception {
		JSONObject authParam = (JSONObject) new JSONParser().parse(authJson);
		ZCProject.initProject(ZCProjectConfig.newBuilder().setProjectId(projectId).setProjectKey("k")
				.setZcAuth(ZCAuth.getInstance(authParam)).setProjectDomain("app.example").setEnvironment(environment).build());
	}

	/**
	 * Sets a throwaway URL only so the shared builder can be built and the Authorization header
	 * the handler set can be read; null means the handler set none.
	 */
	private static String authorization(APIRequest request) {
		return request.getRequestBuilder().url("http://localhost/").build().header("Authorization");
	}

	@Test
	public void anOAuthTokenGoesInTheHeaderWithTheEnvironment() throws Exception {
		register(1L, "{\"access_token\":\"a\"}", "Development");
		APIRequest request = new APIRequest(1L, "project/1/function/7/execute", new JSONObject(), false);

		handler.authenticateRequest(request);

		assertEquals("Zoho-oauthtoken a", authorization(request));
		assertFalse(request.getParams().containsKey("ticket"));
		assertEquals("Development", request.getHeaders().get("Environment"));
	}

	@Test
	public void aTicketGoesAsAParameterWithNoHeader() throws Exception {
		// A null environment on the config must leave the Environment header unset, as the last
		// assertion checks.
		register(2L, "{\"access_token\":\"t\",\"ticket\":true}", null);
		APIRequest request = new APIRequest(2L, "project/2/function/7/execute", new JSONObject(), false);

		handler.authenticateRequest(request);

		assertEquals("t", request.getParams().get("ticket"));
		assertNull(authorization(request));
		assertFalse(request.getHeaders().containsKey("Environment"));
	}

	@Test
	public void aClientCredentialServesOnlyRequestsOutsideAdminScope() throws Exception {
		register(3L, "{\"access_token\":\"a\"}", null);
		ZCThreadLocal.putValue("client_token", "c");
		ZCThreadLocal.putValue("ticket", false);
		APIRequest client = new APIRequest(3L, "project/3/function/7/execute", new JSONObject(), false);
		APIRequest admin = new APIRequest(3L, "project/3/function/7/execute", new JSONObject(), true);

		handler.authenticateRequest(client);
		handler.authenticateRequest(admin);

		assertEquals("Zoho-oauthtoken c", authorization(client));
		assertEquals("Zoho-oauthtoken a", authorization(admin));
	}
}
