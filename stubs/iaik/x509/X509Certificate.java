/*
 * Stand-in for IAIK-JCE's X509Certificate, which no package registry serves.
 * It parses the DER bytes with the JDK's X.509 CertificateFactory and
 * describes the certificate.
 */
package iaik.x509;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * An X.509 certificate made from its DER encoding.
 */
public class X509Certificate {

    /** The parsed certificate. */
    private final java.security.cert.X509Certificate certificate;

    /**
     * Parses a certificate.
     *
     * @param encoded the DER encoding
     * @throws CertificateException when the bytes are no certificate
     */
    public X509Certificate(byte[] encoded) throws CertificateException {
        certificate = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    /**
     * Describes the certificate.
     *
     * @param detailed true for every field, false for subject, issuer, serial number and validity
     * @return the description
     */
    public String toString(boolean detailed) {
        if (detailed) {
            return certificate.toString();
        }
        return "Subject: " + certificate.getSubjectX500Principal().getName()
                + "\nIssuer: " + certificate.getIssuerX500Principal().getName()
                + "\nSerial number: " + certificate.getSerialNumber().toString(16)
                + "\nValid from " + certificate.getNotBefore() + " to " + certificate.getNotAfter();
    }
}
