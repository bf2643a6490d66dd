/*
 * Checks the order in which ConfigProperties looks up a key: licence values from TestLicence, then
 * the properties passed in, then a global file named by a system property. Three tests set that
 * property and clearGlobal removes it after each one. The last test runs a separate JVM to see the
 * program halt with no licence.
 */
package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * ConfigProperties behind the licence check, and the check itself.
 */
public class ConfigPropertiesTest {

    private static final String GLOBAL = "com.alnolix.globalProperties";

    @After
    public void clearGlobal() {
        System.clearProperty(GLOBAL);
    }

    @Test
    public void licenceThenOwnThenGlobalFile() throws Exception {
        // The licence holds shared.key and a feature list; the asserts below expect helpdesk
        // enabled and reports not.
        TestLicence.install("shared.key", "licence", ConfigProperties.KEY_FEATURES, "he");
        useGlobalFile("shared.key", "own.key", "global.key");

        Properties own = new Properties();
        own.setProperty("shared.key", "own");
        own.setProperty("own.key", "own");
        ConfigProperties config = new ConfigProperties(own);

        // shared.key sits in all three layers and the licence wins; own.key sits in own and
        // global, and own wins.
        assertEquals("licence", config.getProperty("shared.key"));
        assertEquals("own", config.getProperty("own.key"));
        assertEquals("global", config.getProperty("global.key"));
        assertTrue(config.isEnabled("helpdesk"));
        assertFalse(config.isEnabled("reports"));
        assertEquals("own", config.createImmutableCopy().getProperty("own.key"));
    }

    @Test
    public void mergeTakesTheOtherOwnAndGlobalEntries() throws Exception {
        TestLicence.install();
        useGlobalFile("first.global");
        Properties own = new Properties();
        own.setProperty("kept", "mine");
        ConfigProperties config = new ConfigProperties(own);
        // The global file is switched before the second config is built, so that config carries
        // other.global, which the first never saw.
        useGlobalFile("other.global");
        Properties others = new Properties();
        others.setProperty("kept", "theirs");
        others.setProperty("added", "theirs");
        config.merge(new ConfigProperties(others));

        // Merge keeps this config's value for a shared key and adds keys only the other has, its
        // global entries included.
        assertEquals("mine", config.getProperty("kept"));
        assertEquals("theirs", config.getProperty("added"));
        assertEquals("global", config.getProperty("other.global"));
    }

    /** Points the global layer at a new file that holds each key with the value "global". */
    private static void useGlobalFile(String... keys) throws Exception {
        File global = File.createTempFile("Global", ".properties");
        global.deleteOnExit();
        Properties g = new Properties();
        for (String key : keys) {
            g.setProperty(key, "global");
        }
        FileOutputStream out = new FileOutputStream(global);
        g.store(out, null);
        out.close();
        // The path is set only after the file is written and closed, so a ConfigProperties built
        // next reads the whole file.
        System.setProperty(GLOBAL, global.getPath());
    }

    @Test
    public void emptyGlobalSettingGivesAnEmptyLayer() throws Exception {
        TestLicence.install();
        // An empty path must not fail construction: lookups miss and the two-argument getProperty
        // returns its default.
        System.setProperty(GLOBAL, "");
        ConfigProperties config = new ConfigProperties(new Properties());
        assertNull(config.getProperty("absent.key"));
        assertEquals("d", config.getProperty("absent.key", "d"));
    }

    @Test
    public void withoutLicenceTheProgramHalts() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // A separate JVM on the same class path is used because the halt ends that process with a
        // non-zero code.
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                NoLicence.class.getName());
        pb.redirectErrorStream(true);
        Process p = pb.start();
        InputStream in = p.getInputStream();
        // All output is read before waitFor, with stderr merged in, so a full pipe cannot stall
        // the child.
        String output = new String(in.readAllBytes());
        int code = p.waitFor();
        assertTrue(output, output.contains("Unnable to find user licence"));
        assertTrue(output, output.contains("<<< PROGRAM HALTED >>>"));
        assertNotEquals(0, code);
    }

    /** A program that builds a ConfigProperties with no licence. */
    public static class NoLicence {
        public static void main(String[] args) {
            new ConfigProperties();
            System.out.println("not halted");
        }
    }
}
