package com.zc.auth;

import org.json.simple.JSONObject;

/**
 * ZCAuth
 * <p>
 * A project's admin credential: an OAuth access token, or a ticket.
 * </p>
 */
public class ZCAuth {

	private String accessToken;

	private Boolean isTicket;

	private ZCAuth(String accessToken, Boolean isTicket) {
		this.accessToken = accessToken;
		this.isTicket = isTicket;
	}

	/**
	 * @param authParam The <code>access_token</code>, and <code>ticket</code> true when the
	 *        token is a ticket
	 * @return ZCAuth The credential
	 */
	public static ZCAuth getInstance(JSONObject authParam) {
		// Only a Boolean true marks a ticket, so a missing key or the string "true" gives false. A
		// missing access_token gives null.
		return new ZCAuth((String) authParam.get("access_token"), Boolean.TRUE.equals(authParam.get("ticket")));
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Boolean isTicketAuthenticationEnabled() {
		return isTicket;
	}
}
