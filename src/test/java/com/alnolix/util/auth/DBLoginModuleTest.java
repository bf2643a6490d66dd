/*
 * Logs in through JAAS with DBLoginModule against an in-memory H2 database that holds the users
 * table and one user. setUp builds the table and writes a JAAS configuration file whose entry DB
 * passes the driver, URL and credentials to the module as options. Each test makes a LoginContext
 * through context, which answers the module's callbacks with a given name and password. The tests
 * check the principals on the Subject after login, after logout and after a failed login.
 */
package com.alnolix.util.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.URIParameter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashSet;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBLoginModuleTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive for the whole JVM, so the
	 * module's own connections see the same table and row.
	 */
	private static final String URL = "jdbc:h2:mem:logins;DB_CLOSE_DELAY=-1";

	/**
	 * A class rule, so the configuration file stays for every test in the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** Holds the database open; its users table is made from the shipped schema. */
	private static Connection db;

	/** The JAAS configuration, read from a file as an application's would be. */
	private static Configuration jaas;

	@BeforeClass
	public static void setUp() throws Exception {
		db = DriverManager.getConnection(URL, "sa", "dbsecret");
		try (InputStream in = DBLoginModule.class.getClassLoader().getResourceAsStream("users.sql")) {
			// The whole schema script is run as one statement string.
			db.createStatement().execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		try (PreparedStatement ps = db.prepareStatement("INSERT INTO users (username, password) VALUES (?, ?)")) {
			ps.setString(1, "alice");
			ps.setString(2, "open sesame");
			ps.executeUpdate();
		}
		File config = tmp.newFile("jaas.config");
		Files.write(config.toPath(), Arrays.asList(
				"DB {",
				"  com.alnolix.util.auth.DBLoginModule required",
				"    driver=\"org.h2.Driver\" url=\"" + URL + "\" user=\"sa\" password=\"dbsecret\";",
				"};"));
		// Reads the file in the standard JavaLoginConfig syntax. The module is required, so its
		// failure fails the whole login.
		jaas = Configuration.getInstance("JavaLoginConfig", new URIParameter(config.toURI()));
	}

	@AfterClass
	public static void tearDown() throws Exception {
		db.close();
	}

	private static LoginContext context(String name, String user, String password) throws LoginException {
		// Each context gets a fresh Subject, so principals from one test never carry into another.
		return new LoginContext(name, new Subject(), callbacks -> {
			for (Callback cb : callbacks) {
				// Any callback that is not a NameCallback is cast to PasswordCallback, so another
				// callback kind would fail with ClassCastException.
				if (cb instanceof NameCallback) {
					((NameCallback) cb).setName(user);
				} else {
					((PasswordCallback) cb).setPassword(password.toCharArray());
				}
			}
		}, jaas);
	}

	/** The right password logs the user in with the user's own principal, and no administrator; logout takes it away. */
	@Test
	public void rightPasswordLogsInAndOut() throws Exception {
		LoginContext lc = context("DB", "alice", "open sesame");
		lc.login();
		// The set holds only alice's principal. An extra administrator principal would make the
		// sets differ.
		assertEquals(new HashSet<Object>(Arrays.asList(new BasicPrincipal("alice"))), lc.getSubject().getPrincipals());
		lc.logout();
		assertTrue(lc.getSubject().getPrincipals().isEmpty());
	}

	/** A wrong password or an unknown user fails the login. */
	@Test
	public void wrongPasswordOrUnknownUserFails() throws Exception {
		for (String[] login : new String[][] {{"alice", "open barley"}, {"mallory", "open sesame"}}) {
			LoginContext lc = context("DB", login[0], login[1]);
			try {
				lc.login();
				fail(login[0] + " logged in");
			} catch (LoginException expected) {
			}
			// A failed login must leave the Subject without principals.
			assertTrue(lc.getSubject().getPrincipals().isEmpty());
		}
	}
}
