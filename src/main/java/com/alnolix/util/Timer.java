package com.alnolix.util;

/**
 * The Class Timer.
 * 
 * Using this class the user will be able to check the time which elapsed from a
 * determined point. The point can be set/reset using <code>reset</code>
 * method.
 * 
 */
public final class Timer {

    /** The time when the Timer is set to zero. */
    protected long time;

    /**
     * Instantiates a new Timer.
     */
    public Timer() {
        // Starts timing at construction.
        reset();
    }

    /**
     * Sets to zero the Timer.
     */
    public final void reset() {
        time = System.currentTimeMillis();
    }

    /**
     * Gets a String with the elapsed time until now from the last reset.
     * 
     * @return a String representation of the elapsed time
     */
    public String toString() {
        long delta = System.currentTimeMillis() - time;
        // Seconds and milliseconds are split: 12045 ms gives 12 and 45, the latter padded to width
        // 3.
        return ""
            + (delta / 1000)
            + "."
            + StringUtils.padLeft((int) (delta % 1000), 3)
            + " secs";
    }
}
