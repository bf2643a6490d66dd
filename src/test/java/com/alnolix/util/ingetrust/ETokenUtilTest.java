/*
 * Checks ETokenUtil's text for a certificate object and its two ways of reading the token
 * password.
 */
package com.alnolix.util.ingetrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import org.junit.Test;

public class ETokenUtilTest {

    @Test
    public void describesACertificateThroughIaikJce() throws Exception {
        X509PublicKeyCertificate object = new X509PublicKeyCertificate();
        object.getValue().setByteArrayValue(SoftToken.install().get("INGETRUST_SERVER_CERTIFICATE").getEncoded());
        String text = ETokenUtil.toString(object);
        assertTrue(text, text.contains("CN=Test Server, O=Test"));
    }

    @Test
    public void passwordFileRoundTrip() throws Exception {
        SoftToken.install(); // stores the PIN "1234" with storeTokenPassword
        // loadTokenPassword gives the stored form: "1234" backwards is "4321", and flipping the
        // lowest bit of each character gives "5230". getTokenPassword gives back the PIN itself.
        assertEquals("5230", ETokenUtil.loadTokenPassword());
        assertEquals(SoftToken.PIN, ETokenUtil.getTokenPassword());
    }
}
