package com.alnolix.util;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Test helper: puts an already verified generic licence into ConfigProperties'
 * licence cache, so tests start behind the licence check.
 */
public final class TestLicence {

    private TestLicence() {
    }

    /**
     * Installs a verified generic licence holding the given extra entries
     * (for example "licence.security", "true").
     *
     * @param entries key, value, key, value...
     * @return the cached licence properties
     */
    public static Properties install(String... entries) throws Exception {
        Properties licence = new Properties();
        licence.setProperty(ConfigProperties.LICENCE_TYPE, ConfigProperties.LICENCE_TYPE_GENERIC);
        for (int i = 0; i < entries.length; i += 2) {
            licence.setProperty(entries[i], entries[i + 1]);
        }
        Field cache = ConfigProperties.class.getDeclaredField("sharedLicenceProperties");
        cache.setAccessible(true);
        cache.set(null, licence);
        return licence;
    }
}
