/*
 * Runs functions against a local FunctionServer started once per class; it echoes back the path,
 * environment, credential and body it got, so each test checks what ZCFunctionDetails actually
 * sent.
 */
package com.zc.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.catalyst.config.ZCThreadLocal;
import com.sun.net.httpserver.HttpServer;
import com.zc.auth.ZCAuth;
import com.zc.common.ZCProject;
import com.zc.common.ZCProjectConfig;

import java.util.concurrent.CompletableFuture;

import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.FunctionServer;

public class ZCFunctionDetailsTest {

	private static HttpServer server;

	private final JSONObject params = new JSONObject();

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the server accepts only admin-token, which
		// matches the admin credential set in initProject.
		server = FunctionServer.start(0, "admin-token");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void initProject() {
		ZCThreadLocal.putValue("CATALYST_API_URL", "http://127.0.0.1:" + server.getAddress().getPort());
		ZCThreadLocal.putValue("CATALYST_CONFIG", "{\"project_id\":\"1234\",\"project_key\":\"k\"}");
		ZCThreadLocal.putValue("CATALYST_AUTH", "{\"admin_cred\":{\"access_token\":\"admin-token\"}}");
		ZCProject.initProject();
		params.put("name", "Ann");
	}

	@Test
	public void aFunctionRunsByItsIds() throws Exception {
		// The router path has no leading slash, yet the expected path has a slash between execute
		// and users; the server reports Production because no Environment header was sent.
		JSONObject data = (JSONObject) ZCFunctionDetails.getFunctionInstance(1234L, 7L).executeFunction("users/list", params);

		assertEquals("/baas/v1/project/1234/function/7/execute/users/list", data.get("path"));
		assertEquals("Production", data.get("environment"));
		assertEquals("Zoho-oauthtoken admin-token", data.get("credential"));
		assertEquals(params, data.get("params"));
	}

	@Test
	public void aFunctionRunsByItsRouterPath() throws Exception {
		JSONObject data = (JSONObject) new ZCCloudFunctionService().executeFunction("/users/list", params, true, false);

		assertEquals("/baas/v1/project/1234/function/execute/users/list", data.get("path"));
	}

	@Test
	public void noRouterPathAndDevelopmentReachTheServer() throws Exception {
		// Leaving out the router path and passing false for production is expected to reach the
		// bare execute path with a Development header.
		JSONObject data = (JSONObject) ZCFunctionDetails.getFunctionInstance(1234L, 7L).executeFunction(params, false);

		assertEquals("/baas/v1/project/1234/function/7/execute", data.get("path"));
		assertEquals("Development", data.get("environment"));
	}

	@Test
	public void theAsyncCallCompletesWithTheSameData() throws Exception {
		ZCFunctionDetails function = ZCFunctionDetails.getFunctionInstance(1234L, 7L);

		// With true as the first argument the call returns a CompletableFuture, and its result
		// must equal the data of the plain synchronous call.
		CompletableFuture<?> future = (CompletableFuture<?>) function.executeFunction(true, "users/list", params);

		assertEquals(function.executeFunction("users/list", params), future.get());
	}

	@Test
	public void aRefusedCredentialEndsInItsStatus() {
		JSONObject authParam = new JSONObject();
		authParam.put("access_token", "wrong");
		// Project 99 gets a token the server refuses, so the reply's status comes first in the
		// thrown message, as in 401 followed by the reply's data.
		ZCProject.initProject(ZCProjectConfig.newBuilder().setProjectId(99L).setZcAuth(ZCAuth.getInstance(authParam)).build());

		Exception refused = assertThrows(Exception.class, () -> ZCFunctionDetails.getFunctionInstance(99L, 7L).executeFunction(params));

		assertTrue(refused.getMessage().startsWith("401"));
	}
}
