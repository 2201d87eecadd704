package com.elbera.app_ymyh.core;

import java.io.Serializable;

/**
 * A news entry as the server lists it (see NewsWrapper).
 */
public class News implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
