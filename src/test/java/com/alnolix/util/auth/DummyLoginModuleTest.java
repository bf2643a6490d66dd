/*
 * Runs DummyLoginModule through a LoginContext with an in-memory Configuration. The test expects
 * login to give the Subject only an administrator principal, whatever is entered, and logout to
 * remove it again.
 */
package com.alnolix.util.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.junit.Test;

public class DummyLoginModuleTest {

	/** DummyLoginModule lets anyone in as an administrator; logout takes it away. */
	@Test
	public void acceptsAnyoneAsAdministrator() throws Exception {
		Configuration jaas = new Configuration() {
			// Returns the same single required entry for any application name, so the name "Dummy"
			// is only a label.
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] {new AppConfigurationEntry(DummyLoginModule.class.getName(),
						LoginModuleControlFlag.REQUIRED, Collections.<String, Object>emptyMap())};
			}
		};
		// The callback handler does nothing, since the module is expected to log in without asking
		// for any input.
		LoginContext lc = new LoginContext("Dummy", new Subject(), callbacks -> { }, jaas);
		lc.login();
		assertEquals(Collections.singleton(new BasicPrincipal("administrator")), lc.getSubject().getPrincipals());
		lc.logout();
		assertTrue(lc.getSubject().getPrincipals().isEmpty());
	}
}
