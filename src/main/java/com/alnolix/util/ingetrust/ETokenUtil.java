package com.alnolix.util.ingetrust;

import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.TokenInfo;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;
import iaik.x509.X509Certificate;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * The methods in this class enable the management of eToken passwords and
 * certificates.
 */
public class ETokenUtil {

	protected static final Logger logger = Logger.getLogger("IngeTrust.EToken");

	/**
	 * Relative path, resolved against the working directory of the process.
	 */
	protected static final String ETOKEN_PASSWORD_FILENAME = "config/ingetrust/ingetrustpass.properties";
	protected static final String ETOKEN_PASSWORD = "ingetrust.eTokenPassword";

	/**
	 * Get the token Password used internally by the eToken library.<br>
	 * First loads it from config/ingetrust/ingetrustpass.properties file
	 * 
	 * @return The loaded password
	 */
	public static String getTokenPassword() {
		// Returned as an empty string when no password could be loaded.
		String pwd = "";
		String eTokenPassword = loadTokenPassword();
		if (eTokenPassword != null) {
			// The stored value is read backwards and each character has its lowest bit flipped.
			// For example, stored "ab" gives 'b'(98)->'c'(99), then 'a'(97)->'`'(96), so the
			// result is "c`".
			for (int i = eTokenPassword.length(), randChar = 0; i > 0; i--) {
				randChar = eTokenPassword.charAt(i - 1);
				if (randChar % 2 == 0) {
					randChar++;
				} else {
					randChar--;
				}
				pwd += new Character((char) randChar).toString();
			}
		}
		return pwd;
	}

	/**
	 * Load the password from file.<br>
	 * Look in config/ingetrust/ingetrustpass.properties file
	 * 
	 * @return The loaded password or <tt>null</tt> if none
	 */
	public static String loadTokenPassword() {
		// Any failure, such as a missing or unreadable file, is logged at WARNING and yields null.
		// A missing key also yields null.
		String pwd = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(ETOKEN_PASSWORD_FILENAME);
			Properties props = new Properties();
			props.load(in);
			pwd = props.getProperty(ETOKEN_PASSWORD, null);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Cannot load the eToken Password", e);
			pwd = null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
			}
		}
		return pwd;
	}

	/**
	 * Store the password in a file.
	 * 
	 * @param tokenPass The password to store
	 */
	public static void storeTokenPassword(String tokenPass) {
		// A null password leaves the file untouched, and write errors are only logged.
		if (tokenPass != null) {
			FileOutputStream out = null;
			try {
				// Replaces the whole file, leaving only this key. The value is written as given,
				// so it must already be in the form that getTokenPassword reverses and bit-flips.
				out = new FileOutputStream(ETOKEN_PASSWORD_FILENAME);
				Properties props = new Properties();
				props.put(ETOKEN_PASSWORD, tokenPass);
				props.store(out, null);

			} catch (Exception e) {
				logger.log(Level.WARNING, "Cannot store the eToken Password", e);
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Return the Token used by PKCS#11 module
	 * 
	 * @param pkcs11Module PKCS#11 module that discovers tokens
	 * @return The token discovered
	 * @throws TokenException
	 * @throws IOException
	 */
	public static Token selectToken(Module pkcs11Module) throws TokenException, IOException {
		if (pkcs11Module == null) {
			throw new NullPointerException("Argument \"pkcs11Module\" must not be null.");
		}
		// check if the eToken is connected
		Slot[] slotsWithToken = pkcs11Module.getSlotList(true);
		Token[] tokens = new Token[slotsWithToken.length];
		for (int i = 0; i < slotsWithToken.length; i++) {
			tokens[i] = slotsWithToken[i].getToken();
		}
		if (tokens.length == 0) {
			throw new TokenException("No eToken connected");
		} else {
			// When several tokens are present, the token in the first listed slot is used.
			return tokens[0];
		}
	}

	/**
	 * Open the Session
	 * 
	 * @param token     The token for which to open the session
	 * @param rwSession Indicates if the session is Read Write or no
	 * @return The opened session
	 * @throws TokenException
	 * @throws IOException
	 */
	public static Session openAuthorizedSession(Token token, boolean rwSession) throws TokenException, IOException {
		if (token == null) {
			throw new NullPointerException("Argument \"token\" must not be null.");
		}
		// Opens a serial session. rwSession chooses between read-write and read-only access.
		Session session = token.openSession(true, rwSession, null, null);

		TokenInfo tokenInfo = token.getTokenInfo();

		// No login is attempted when the token does not require one.
		if (tokenInfo.isLoginRequired()) {
			try {
				if (tokenInfo.isProtectedAuthenticationPath()) {
					// the user has to type in the PIN at the reader itself
					session.login(Session.UserType.USER, null);
				} else {
					// the PIN can be entered through this application
					session.login(Session.UserType.USER, getTokenPassword().toCharArray());
				}
			} catch (TokenException e) {
				// a failed login (e.g. a wrong PIN) must leave no session open
				session.closeSession();
				throw e;
			}
		}
		return session;
	}

	/**
	 * @param certificate The certificate which string we want to have
	 * @return The <tt>String</tt> description of this certificate
	 */
	public static String toString(X509PublicKeyCertificate certificate) {
		String certificateString = null;
		if (certificate != null) {
			try {
				X509Certificate correspondingCertificate = new X509Certificate(
						certificate.getValue().getByteArrayValue());
				// Falls back to the PKCS#11 object's own text when the value cannot be parsed as
				// X.509. A null argument gives null.
				certificateString = correspondingCertificate.toString(true);
			} catch (Exception ex) {
				certificateString = certificate.toString();
			}
		}
		return certificateString;
	}
}
