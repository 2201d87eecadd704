package com.elbera.app_ymyh.events;

/**
 * An entry of the navigation drawer was picked.
 */
public class NavItemSelectedEvent {

    private final int itemPosition;

    public NavItemSelectedEvent(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
