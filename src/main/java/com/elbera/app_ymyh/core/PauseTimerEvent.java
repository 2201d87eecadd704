package com.elbera.app_ymyh.core;

public class PauseTimerEvent {

    //Marker class for the EventBus
    public PauseTimerEvent() {
    
    }
}
