package com.elbera.app_ymyh.core;

import java.io.Serializable;

/**
 * A news entry as the server lists it (see NewsWrapper, which nothing calls).
 */
public class News implements Serializable {

    private static final long serialVersionUID = 1L;
}
