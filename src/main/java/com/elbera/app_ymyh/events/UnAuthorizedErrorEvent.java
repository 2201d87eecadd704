package com.elbera.app_ymyh.events;

import retrofit.RetrofitError;

/**
 * The server rejected a request with a non-zero result code.
 */
public class UnAuthorizedErrorEvent {

    private final RetrofitError cause;

    public UnAuthorizedErrorEvent(RetrofitError cause) {
        this.cause = cause;
    }

    public RetrofitError getCause() {
        return cause;
    }
}
