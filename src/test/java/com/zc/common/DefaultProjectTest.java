/*
 * Checks that asking for the default project, with none registered, builds it from CATALYST_CONFIG
 * and CATALYST_AUTH in the thread local and registers it under its parsed id.
 */
package com.zc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.catalyst.config.ZCThreadLocal;

import org.junit.Test;

/**
 * Runs in a JVM of its own, so the default project slot starts empty.
 */
public class DefaultProjectTest {

	@Test
	public void theDefaultProjectIsInitialisedFromTheThreadLocal() {
		ZCThreadLocal.putValue("CATALYST_CONFIG", "{\"project_id\":\"1234\",\"project_key\":\"k\",\"project_domain\":\"app.example\",\"environment\":\"Development\"}");
		// The client credential holds only a ticket, so client_token is expected to hold that
		// ticket with the ticket flag true, while the admin token stays non-ticket.
		ZCThreadLocal.putValue("CATALYST_AUTH", "{\"admin_cred\":{\"access_token\":\"a\"},\"client_cred\":{\"ticket\":\"t\"}}");

		ZCProjectConfig config = ZCProject.getDefaultProjectConfig();

		assertSame(config, ZCProject.getProjectConfig(1234L));
		assertEquals("a", config.getZcAuth().getAccessToken());
		assertFalse(config.getZcAuth().isTicketAuthenticationEnabled());
		assertEquals("app.example", config.getProjectDomain());
		assertEquals("Development", config.getEnvironment());
		assertEquals("t", ZCThreadLocal.getValue("client_token"));
		assertEquals(true, ZCThreadLocal.getValue("ticket"));
	}
}
