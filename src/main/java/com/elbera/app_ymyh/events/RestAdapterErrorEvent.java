package com.elbera.app_ymyh.events;

import retrofit.RetrofitError;

/**
 * A request failed with an HTTP or conversion error.
 */
public class RestAdapterErrorEvent {

    private final RetrofitError cause;

    public RestAdapterErrorEvent(RetrofitError cause) {
        this.cause = cause;
    }

    public RetrofitError getCause() {
        return cause;
    }
}
