/*
 * Reads certificates by label from the SoftHSM token that SoftToken sets up and compares them with
 * the ones stored there. Each test is skipped outside the token test run.
 */
package com.alnolix.util.ingetrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import iaik.pkcs.pkcs11.TokenException;

import java.security.cert.X509Certificate;
import java.util.Map;

import org.junit.Test;

public class CertificateManagementTest {

    @Test
    public void readsTheCertificatesStoredUnderTheirLabels() throws Exception {
        Map<String, X509Certificate> onToken = SoftToken.install();
        assertEquals(onToken.get("INGETRUST_SERVER_CERTIFICATE"), CertificateManagement.getServerCertificate());
        assertEquals(onToken.get("INGETRUST_SERVER_SUBCA_CERTIFICATE"), CertificateManagement.getServerSubCACertificate());
    }

    @Test
    public void absentLabelGivesNull() throws Exception {
        SoftToken.install();
        // SoftToken puts no terminal root certificate on the token.
        assertNull(CertificateManagement.getTerminalRootCertificate());
    }

    @Test
    public void wrongPinLeavesNoSessionBehind() throws Exception {
        Map<String, X509Certificate> onToken = SoftToken.install();
        String stored = ETokenUtil.loadTokenPassword();
        // The PIN file holds a wrong password until the finally block puts the stored one back.
        ETokenUtil.storeTokenPassword("wrong");
        try {
            assertThrows(TokenException.class, CertificateManagement::getServerCertificate);
        } finally {
            ETokenUtil.storeTokenPassword(stored);
        }
        // Two reads in a row must succeed after the failed login.
        assertEquals(onToken.get("INGETRUST_SERVER_CERTIFICATE"), CertificateManagement.getServerCertificate());
        assertEquals(onToken.get("INGETRUST_SERVER_CERTIFICATE"), CertificateManagement.getServerCertificate());
    }
}
