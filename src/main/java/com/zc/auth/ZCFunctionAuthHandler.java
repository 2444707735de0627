package com.zc.auth;

import com.catalyst.config.ZCThreadLocal;
import com.zc.api.APIRequest;
import com.zc.common.ZCProject;
import com.zc.common.ZCProjectConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCFunctionAuthHandler implements ZCAuthHandler {

	private static final Logger LOGGER = Logger.getLogger(ZCFunctionAuthHandler.class.getName());

	/**
	 * The request's project must already be registered through ZCProject.initProject; otherwise
	 * the config lookup yields null and reading its auth throws.
	 */
	@Override
	public void authenticateRequest(APIRequest request) throws Exception {

		/*
		 * The projectId associated with the APP using which the request has
		 * been initiated
		 */
		Long projectId = request.getRequestProject();

		/*
		 * The config registered for the request's project.
		 */
		ZCProjectConfig config = ZCProject.getProjectConfig(projectId);

		/* The auth is the one associated with the ZCProject instance. */
		ZCAuth auth = config.getZcAuth();

		String accessToken = null;

		Boolean isTicket = false;

		/*
		 * If its not adminScope, then try to fetch the client credentials. If
		 * exists then use the token stored in thread local, otherwise fall
		 * back to the project's auth
		 */
		if (!request.getAdminScope() && clientAuthEnabled()) {
			// Client credentials live in the thread local, so they apply only to requests built on
			// the thread that stored them.
			accessToken = (String) ZCThreadLocal.getValue("client_token");
			isTicket = (Boolean) ZCThreadLocal.getValue("ticket");
		}

		else {
			// Admin-scope requests always use the project's own auth, even when a client token is
			// set.
			accessToken = auth.getAccessToken();
			isTicket = auth.isTicketAuthenticationEnabled();
		}

		// A ticket travels as the "ticket" parameter. An OAuth token goes in the Authorization
		// header, e.g. "Zoho-oauthtoken abc".
		if (isTicket) {
			request.getParams().put("ticket", accessToken);
		} else {
			// add auth token to the header for the request to be made
			request.getRequestBuilder().addHeader("Authorization", "Zoho-oauthtoken " + accessToken);
		}
		setRequestDomain(request, config);
		setRequestEnvironment(request, config);

	}

	/**
	 *
	 * @return boolean to indicate if client authentication is enabled or not
	 */
	public Boolean clientAuthEnabled() {
		// True for any stored client token; ZCProject.initProject() stores it from the auth
		// config's client_cred block.
		return ZCThreadLocal.getValue("client_token") != null;
	}

	/***
	 * Builds the app base url from the project domain, if one is set, and
	 * logs it
	 * 
	 * @param request
	 * @param config
	 * @throws Exception
	 */
	public void setRequestDomain(APIRequest request, ZCProjectConfig config) throws Exception {
		/*
		 * Use the project Domain to construct the app base url.
		 */
		if (config.getProjectDomain() != null) {
			String appDomainBaseURL = "https://" + config.getProjectDomain() + "/baas" + "/v1/" + request.getApiName();
			LOGGER.log(Level.SEVERE, "The App Base URL Name is " + appDomainBaseURL);
		}
	}

	/**
	 * set's the request environment
	 * 
	 * @param request
	 * @param config
	 * @throws Exception
	 */
	public void setRequestEnvironment(APIRequest request, ZCProjectConfig config) throws Exception {

		// The Environment header is added only when the project config carries one.
		if (config.getEnvironment() != null)
			request.getHeaders().put("Environment", config.getEnvironment());
	}
}
