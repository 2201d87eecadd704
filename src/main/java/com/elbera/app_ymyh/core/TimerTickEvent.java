/*
 * Immutable bus event carrying a millisecond count.
 */
package com.elbera.app_ymyh.core;

public class TimerTickEvent {

    private final long millis;

    public TimerTickEvent(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 second and toString prints Millis: 1999,
     * Seconds: 1.
     */
    public long getSeconds() {
        return millis / 1000;
    }

    @Override
    public String toString() {
        return "Millis: " + getMillis() + ", Seconds: " + getSeconds();
    }
}
