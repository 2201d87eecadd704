package com.elbera.app_ymyh.core;

import com.google.gson.JsonElement;

/**
 * A format=json answer that also carries data: {"return": code, "data": ...}.
 */
public class JsonDataReturn extends JsonReturn {

    private JsonElement data;

    /**
     * The data as text: a string as it is, an object or array as its JSON.
     */
    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
