package com.elbera.app_ymyh.core;

public class ResumeTimerEvent {
	//Marker class for the EventBus
    public ResumeTimerEvent() {
    	
    }
}
