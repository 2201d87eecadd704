/*
 * Immutable bus event reporting whether the timer is now paused.
 */
package com.elbera.app_ymyh.core;

public class TimerPausedEvent {

   private final boolean paused;

    public TimerPausedEvent(final boolean paused) {
    	this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }
}
