/*
 * Pairs an int resource id with a theme string; the constructor sets both once, and they are only
 * read afterwards.
 */
package com.elbera.app_ymyh.core;

import java.io.Serializable;

public class PrintPattern implements Serializable {
		
	private static final long serialVersionUID = -2L;
		
	private int resId;
	private String theme;
		
	public PrintPattern(int res, String theme){
		this.resId = res;
		this.theme = theme;
	}

	public String getTheme() {
		return theme;
	}
		
    public int getResId(){
    	return this.resId;
    }
}
