package com.elbera.app_ymyh.core;

public class StopTimerEvent {
		//Marker class for the EventBus
	    public StopTimerEvent() {
	    	
	    }
}
