/*
 * Holds the RetrofitError from a request that never reached the server, so a handler can read back
 * its details.
 */
package com.elbera.app_ymyh.events;

import retrofit.RetrofitError;

/**
 * The server could not be reached.
 */
public class NetworkErrorEvent {

    private final RetrofitError cause;

    public NetworkErrorEvent(RetrofitError cause) {
        this.cause = cause;
    }

    public RetrofitError getCause() {
        return cause;
    }
}
