/*
 * Describes one printable pattern: its image URLs, an item code, an int album flag and a shape
 * code that picks a width-to-height ratio. The two rectangle shapes use the same pair of side
 * lengths, swapped.
 */
package com.elbera.app_ymyh.core;

import java.io.Serializable;

public class PatternStyle implements Serializable {
	
	private static final long serialVersionUID = -3L;

	public static final int SHAPE_SQUARE = 0;
	
	public static final int SHAPE_RECT_H = 1;
	
	public static final int SHAPE_RECT_V = 2;
	
	private String patternURL;
	private String demoURL;
	private int shape;
	private int hasAlbum;
	private String itemCode;
	
	/**
	 * The argument order puts hasAlbum before shape, the reverse of the field order.
	 */
	public PatternStyle(String patternURL, String demoURL, int hasAlbum, int shape, String itemCode){
		this.patternURL = patternURL;
		this.demoURL = demoURL;
		this.hasAlbum = hasAlbum;
		this.shape = shape;
		this.itemCode = itemCode;
	}

	public String getPatternURL() {
		return patternURL;
	}

	public void setPatternURL(String patternURL) {
		this.patternURL = patternURL;
	}

    /**
     * Overwrites the flag that checkAlbum returns.
     */
    public void showAlbum(int show){
		this.hasAlbum = show;
	}

	public String getDemoURL() {
		return demoURL;
	}

	public void setDemoURL(String demoURL) {
		this.demoURL = demoURL;
	}

	public int checkAlbum() {
		return hasAlbum;
	}
	
	public int getShape() {
		return shape;
	}

	public String getItemCode() {
		return itemCode;
	}

    /**
     * Pairs with getPatternRatioH. Shape 1 gives 437 by 272 and shape 2 gives 272 by 437, while 0
     * or any other value falls through to 346 by 346.
     */
    public int getPatternRatioW(){
    	if(shape == SHAPE_RECT_H){
    		return 437;
    	}else if(shape == SHAPE_RECT_V){
    		return 272;
    	}else
    		return 346;
    }

    public int getPatternRatioH(){
    	if(shape == SHAPE_RECT_H){
    		return 272;
    	}else if(shape == SHAPE_RECT_V){
    		return 437;
    	}else
    		return 346;
    }
	
}
