package com.alnolix.util.ingetrust;

import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Assume;

/**
 * Test helper: a SoftHSM token standing in for the eToken, made once per JVM in the working
 * directory of the "token" test run (pom.xml): the link eTpkcs11.dll to SoftHSM's library, the
 * SoftHSM configuration named by SOFTHSM2_CONF, the PIN file, and a token holding the server and
 * server sub-CA certificates but no terminal root certificate.
 */
public final class SoftToken {

    static final String PIN = "1234";
    private static final String LIBRARY = System.getProperty("softhsm2.library", "/usr/lib/softhsm/libsofthsm2.so");
    private static Map<String, X509Certificate> certificates;

    private SoftToken() {
    }

    /**
     * Makes the token once; outside the token test run the calling test is skipped.
     *
     * @return the certificates on the token by their label
     */
    public static synchronized Map<String, X509Certificate> install() throws Exception {
        String conf = System.getenv("SOFTHSM2_CONF");
        Assume.assumeTrue("runs in the token test run only", conf != null);
        if (certificates != null) {
            return certificates;
        }
        Path tokens = Paths.get("tokens").toAbsolutePath();
        if (Files.exists(tokens)) {
            Files.walk(tokens).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        Files.createDirectories(tokens);
        Files.write(Paths.get(conf), ("directories.tokendir = " + tokens + "\nobjectstore.backend = file\n").getBytes());
        Files.deleteIfExists(Paths.get("eTpkcs11.dll"));
        Files.createSymbolicLink(Paths.get("eTpkcs11.dll"), Paths.get(LIBRARY));
        run("softhsm2-util", "--init-token", "--free", "--label", "eToken", "--pin", PIN, "--so-pin", "87654321");

        // The PIN file holds the PIN backwards with the lowest bit of each character flipped.
        StringBuilder stored = new StringBuilder();
        for (int i = PIN.length(); i > 0; i--) {
            stored.append((char) (PIN.charAt(i - 1) ^ 1));
        }
        new File("config/ingetrust").mkdirs();
        ETokenUtil.storeTokenPassword(stored.toString());

        Map<String, X509Certificate> made = new LinkedHashMap<>();
        made.put("INGETRUST_SERVER_CERTIFICATE", makeCertificate("CN=Test Server,O=Test"));
        made.put("INGETRUST_SERVER_SUBCA_CERTIFICATE", makeCertificate("CN=Test Server Sub-CA,O=Test"));

        // The module is left initialised: the wrapper cannot initialise it again in this JVM.
        Module module = Module.getInstance("eTpkcs11.dll");
        module.initialize(null);
        Session session = ETokenUtil.openAuthorizedSession(ETokenUtil.selectToken(module), true);
        for (Map.Entry<String, X509Certificate> e : made.entrySet()) {
            X509PublicKeyCertificate object = new X509PublicKeyCertificate();
            object.getToken().setBooleanValue(Boolean.TRUE);
            object.getLabel().setCharArrayValue(e.getKey().toCharArray());
            object.getSubject().setByteArrayValue(e.getValue().getSubjectX500Principal().getEncoded());
            object.getValue().setByteArrayValue(e.getValue().getEncoded());
            session.createObject(object);
        }
        session.closeSession();
        certificates = made;
        return made;
    }

    /** A self-signed certificate made by keytool. */
    private static X509Certificate makeCertificate(String dname) throws Exception {
        File store = new File("certificate.p12");
        store.delete();
        run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "c", "-dname", dname,
                "-keyalg", "EC", "-keystore", store.getPath(), "-storepass", "changeit");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        return (X509Certificate) keyStore.getCertificate("c");
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed: " + output);
        }
    }
}
