/*
 * Checks the static project registry: which registration becomes the default, how the credentials
 * in CATALYST_AUTH are chosen, and how missing or malformed settings fail.
 */
package com.zc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.catalyst.config.ZCThreadLocal;
import com.zc.auth.ZCAuth;

import org.junit.Test;

public class ZCProjectTest {

	@Test
	public void aLaterProjectReplacesTheDefaultOnlyWhenItIsDefault() {
		ZCProjectConfig first = ZCProjectConfig.newBuilder().setProjectId(1L).build();
		ZCProjectConfig second = ZCProjectConfig.newBuilder().setProjectId(2L).build();

		// Passing true makes first the default; the one-argument initProject then registers second
		// without displacing it, and an unregistered id such as 99 gives null.
		ZCProject.initProject(first, true);
		ZCProject.initProject(second);
		assertSame(first, ZCProject.getDefaultProjectConfig());
		assertSame(second, ZCProject.getProjectConfig(2L));

		ZCProject.initProject(second, true);
		assertSame(second, ZCProject.getDefaultProjectConfig());
		assertNull(ZCProject.getProjectConfig(99L));
	}

	@Test
	public void anAdminTicketWinsAndAClientTokenIsPutBack() {
		ZCThreadLocal.putValue("CATALYST_CONFIG", "{\"project_id\":\"1234\",\"project_key\":\"k\"}");
		// The admin credential has both a token and a ticket; the ticket is expected to win with
		// its flag set, and the client token to go back into the thread local with ticket false.
		ZCThreadLocal.putValue("CATALYST_AUTH", "{\"admin_cred\":{\"access_token\":\"a\",\"ticket\":\"at\"},\"client_cred\":{\"access_token\":\"c\"}}");

		ZCAuth auth = ZCProject.initProject().getConfig().getZcAuth();

		assertEquals("at", auth.getAccessToken());
		assertTrue(auth.isTicketAuthenticationEnabled());
		assertEquals("c", ZCThreadLocal.getValue("client_token"));
		assertEquals(false, ZCThreadLocal.getValue("ticket"));
	}

	@Test
	public void missingOrMalformedSettingsFail() {
		ZCThreadLocal.putValue("CATALYST_AUTH", "{\"admin_cred\":{\"access_token\":\"a\"}}");

		// A config without project_key must be refused with exactly this message.
		ZCThreadLocal.putValue("CATALYST_CONFIG", "{\"project_id\":\"1234\"}");
		assertEquals("Enviornment Variables does not Exists ! Unable to Initialize App",
				assertThrows(RuntimeException.class, ZCProject::initProject).getMessage());

		// A non-numeric project_id surfaces as NumberFormatException, not as the settings message.
		ZCThreadLocal.putValue("CATALYST_CONFIG", "{\"project_id\":\"abc\",\"project_key\":\"k\"}");
		assertThrows(NumberFormatException.class, ZCProject::initProject);
	}
}
