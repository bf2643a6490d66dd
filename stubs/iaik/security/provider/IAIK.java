/*
 * Stand-in for the IAIK-JCE security provider, which no package registry serves.
 * It registers under the name "IAIK" and offers only what this library uses:
 * an X.509 CertificateFactory, which hands on to the JDK's own.
 */
package iaik.security.provider;

import java.io.InputStream;
import java.security.Provider;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;

/**
 * The provider named "IAIK".
 */
public class IAIK extends Provider {

    /**
     * Instantiates the provider with its X.509 CertificateFactory.
     */
    public IAIK() {
        super("IAIK", "1.0", "Stand-in for IAIK-JCE: X.509 certificates through the JDK");
        put("CertificateFactory.X.509", X509Factory.class.getName());
    }

    /**
     * The X.509 CertificateFactory, handing on to the JDK's.
     */
    public static class X509Factory extends CertificateFactorySpi {

        /** The JDK's factory. */
        private final CertificateFactory jdkFactory;

        /**
         * Instantiates the factory.
         *
         * @throws CertificateException when the JDK has no X.509 factory
         */
        public X509Factory() throws CertificateException {
            jdkFactory = CertificateFactory.getInstance("X.509");
        }

        public Certificate engineGenerateCertificate(InputStream in) throws CertificateException {
            return jdkFactory.generateCertificate(in);
        }

        public Collection<? extends Certificate> engineGenerateCertificates(InputStream in)
                throws CertificateException {
            return jdkFactory.generateCertificates(in);
        }

        public CRL engineGenerateCRL(InputStream in) throws CRLException {
            return jdkFactory.generateCRL(in);
        }

        public Collection<? extends CRL> engineGenerateCRLs(InputStream in) throws CRLException {
            return jdkFactory.generateCRLs(in);
        }
    }
}
