/*
 * Loads property files through ApplConfiguration and reads the result typed through its
 * Configuration. The tests check defaults for absent keys, lists, prefix subsets, the rejection of
 * bad values and the failure on a missing file. load writes values into the system properties, so
 * an @After step puts the system properties back as they were when the test instance was made.
 */
package com.alnolix.util.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplConfigurationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this snapshot is taken fresh before each test
     * runs.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @After
    public void restoreSystemProperties() {
        // First drops the keys that the test added, then puts back the saved values, which also
        // undoes any changed ones.
        System.getProperties().keySet().retainAll(saved.keySet());
        System.getProperties().putAll(saved);
    }

    private String write(String... lines) throws IOException {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Written in ISO-8859-1, the encoding that Properties files use.
            out.write(String.join("\n", lines).getBytes("ISO-8859-1"));
        }
        return f.getPath();
    }

    @Test
    public void goodValuesStayAbsentKeysGetDefaultsAndAreReadTyped() throws Exception {
        ApplConfiguration.load(write("oegw.port=62000", "oegw.log.secure=true",
                "oegw.ssl.enabled=OFF", "oegw.db.user=scott", "oegw.db.url=jdbc:x", "oegw.hosts=a, b,c"));
        Configuration conf = ApplConfiguration.getConfiguration();
        assertEquals(62000, conf.getInt(ApplConfiguration.PORT));
        // Keys that are absent from the file get their defaults, such as backlog 50 and pool
        // maximum 5.
        assertEquals(ApplConfiguration.INIT_PORT_DEFAULT, conf.getInt(ApplConfiguration.INIT_PORT));
        assertEquals(50, conf.getInt(ApplConfiguration.BACKLOG));
        assertEquals(5, conf.getInt(ApplConfiguration.CONFIG_DB_POOL_MAX));
        assertTrue(conf.getBoolean(ApplConfiguration.SECURE_LOGGING));
        assertFalse(conf.getBoolean(ApplConfiguration.OEGW_USE_COMMONS_PROPERTY));
        // A value that is not true or false is kept as its text.
        assertEquals("OFF", conf.getString(ApplConfiguration.SSL_ENABLED));
        // The comma-separated value is split, and the space after the comma is dropped.
        assertEquals(Arrays.asList("a", "b", "c"), conf.getList("oegw.hosts"));
        Properties db = conf.subsetAsProperties("oegw.db");
        // Four entries: the two given db keys plus defaults, such as the pool maximum of 6.
        assertEquals(4, db.size());
        assertEquals("scott", db.getProperty(ApplConfiguration.DB_USER));
        assertEquals("6", db.getProperty(ApplConfiguration.CONNECTION_POOL_MAX));
    }

    @Test
    public void badValueGetsItsDefaultAndIsNamed() throws Exception {
        // Each case holds the file line, the key the error message must name, and the default that
        // the key must end up with in the system properties.
        String[][] cases = { { "oegw.port=abc", ApplConfiguration.PORT, "61000" },
                { "oegw.backlog=-1", ApplConfiguration.BACKLOG, "50" } };
        for (String[] c : cases) {
            try {
                ApplConfiguration.load(write(c[0]));
                fail(c[0]);
            } catch (ConfigurationException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
            assertEquals(c[2], System.getProperty(c[1]));
        }
    }

    @Test(expected = IOException.class)
    public void missingFileIsAnIOException() throws Exception {
        ApplConfiguration.load(new File(tmp.getRoot(), "none.properties").getPath());
    }
}
