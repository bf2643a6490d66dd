package com.alnolix.util.ingetrust;

import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;
import iaik.security.provider.IAIK;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * <P>Class for reading certificates from a eToken token
 */
public class CertificateManagement {
	/** The eToken library */
	private static final String ETOKEN_DLL = "eTpkcs11.dll";
	/** The token session */
	private static Session session = null;
	/** The eToken module */
	static Module pkcs11Module = null;

	/**
	 * Each constant is matched exactly and case-sensitively against the PKCS#11 label of a
	 * certificate object on the token.
	 */
	private static final String INGETRUST_SERVER_CERTIFICATE = "INGETRUST_SERVER_CERTIFICATE";
	private static final String INGETRUST_SERVER_SUBCA_CERTIFICATE = "INGETRUST_SERVER_SUBCA_CERTIFICATE";
	private static final String INGETRUST_ROOT_TERMINAL_CERTIFICATE = "INGETRUST_ROOT_TERMINAL_CERTIFICATE";
	
	/**
	 * <p>Get the Server Certificate for Ingetrust management
	 * @return The X509Certificate
	 * @throws TokenException
	 * @throws IOException
	 * @throws Exception
	 */
	public static X509Certificate getServerCertificate() throws TokenException, IOException, Exception {
		return getCertificateInToken(INGETRUST_SERVER_CERTIFICATE);
	}
	
	/**
	 * <p>Get the Server Subordinate Certificate for Ingetrust management
	 * @return The X509Certificate
	 * @throws TokenException
	 * @throws IOException
	 * @throws Exception
	 */
	public static X509Certificate getServerSubCACertificate() throws TokenException, IOException, Exception {
		return getCertificateInToken(INGETRUST_SERVER_SUBCA_CERTIFICATE);
	}
	
	/**
	 * <p>Get the Terminal Root Certificate for Ingetrust management
	 * @return The X509Certificate
	 * @throws TokenException
	 * @throws IOException
	 * @throws Exception
	 */
	public static X509Certificate getTerminalRootCertificate() throws TokenException, IOException, Exception {
		return getCertificateInToken(INGETRUST_ROOT_TERMINAL_CERTIFICATE);
	}
	
	/**
	 * Get the certificate that have the given label
	 * @param mode: can be one of: <br>
	 * INGETRUST_SERVER_CERTIFICATE<br>
	 * INGETRUST_SERVER_SUBCA_CERTIFICATE<br>
	 * INGETRUST_ROOT_TERMINAL_CERTIFICATE<br>
	 * @return The X509Certificate or <B>null</B> if not found
	 * @throws Exception
	 */
	private static X509Certificate getCertificateInToken (String mode) throws Exception {
		// Must run before getInstance, which names the IAIK provider that initToken registers.
		initToken();
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "IAIK");

			// An empty certificate template matches every X.509 public key certificate object on
			// the token.
			iaik.pkcs.pkcs11.objects.Object searchTemplate = new X509PublicKeyCertificate();
			session.findObjectsInit(searchTemplate);
			while (true) {
				// Objects are fetched one at a time, and an empty array means the search is
				// exhausted.
				Object[] result = session.findObjects(1);
				if (result.length == 0) {
					break;
				}

				if (result[0] instanceof X509PublicKeyCertificate) {
					X509PublicKeyCertificate certificate = (X509PublicKeyCertificate) result[0];
					String tokenLabel = String.valueOf(certificate.getLabel().getCharArrayValue());

					// The first certificate whose label matches is parsed and returned. Later
					// objects with the same label are never reached.
					if (mode.equals(tokenLabel)) {
						InputStream certInput = new ByteArrayInputStream(certificate.getValue().getByteArrayValue());
						return (X509Certificate) certificateFactory.generateCertificate(certInput);
					}
				}
			}
			session.findObjectsFinal();
		} finally {
			// Runs on every exit, so each lookup initializes the module, opens a session and logs
			// in again.
			cleanup();
		}
		// Reached only when no certificate carries the requested label.
		return null;
	}
	
	/**
	 * Inits the token and creates the <tt>session</tt>
	 * @throws TokenException
	 * @throws IOException
	 */
	private static void initToken() throws TokenException, IOException {
		// addProvider leaves the list unchanged when a provider with the same name is already
		// installed, so repeated calls add no duplicate.
		Security.addProvider(new IAIK());
		if (session == null) {
			pkcs11Module = Module.getInstance(ETOKEN_DLL);
			pkcs11Module.initialize(null);

			try {
				// On failure both fields are reset before the exception is rethrown.
				Token token = ETokenUtil.selectToken(pkcs11Module);
				session = ETokenUtil.openAuthorizedSession(token, true);
			} catch (TokenException e) {
				cleanup();
				throw e;
			} catch (IOException e) {
				cleanup();
				throw e;
			}
		}
	}
	
	/**
	 * Cleanup the token session<br>
	 * sets to <B>null</B> : <tt>session</tt> and <tt>pkcs11Module</tt>.
	 */
	private static void cleanup() {
		if (session != null) {
			try {
				// Close errors are ignored so both fields are always reset to null, letting the
				// next initToken start from scratch.
				session.closeSession();
			} catch (TokenException ex) {
			}
		}
		session = null;

		// The module is not finalized: the PKCS#11 wrapper keeps one native module per library for
		// the whole process and never initializes it again once finalized.
		pkcs11Module = null;
	}

}
