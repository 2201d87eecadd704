package com.elbera.app_ymyh.core;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a format=json request: {"return": code}, 0 meaning success.
 */
public class JsonReturn {

    @SerializedName("return")
    private int returnCode;

    public int getReturn() {
        return returnCode;
    }
}
