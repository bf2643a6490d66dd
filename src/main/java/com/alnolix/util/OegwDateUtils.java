package com.alnolix.util;

import java.util.Date;

/**
 * Date helpers.
 */
public final class OegwDateUtils {

    /**
     * No instances.
     */
    private OegwDateUtils() {
    }

    /**
     * Gives the date of a time in milliseconds since the epoch, GMT.
     *
     * @param time the milliseconds since 1970-01-01 00:00 GMT
     * @return the date
     */
    public static Date getTimeGMT(long time) {
        return new Date(time);
    }
}
