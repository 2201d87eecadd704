package com.elbera.app_ymyh.events;

/**
 * A button inside a list row was clicked: the code tells which button, the data what it acts on.
 */
public class ButtonClickEvent {

    private final int code;
    private final Object data;

    public ButtonClickEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
