/*
 * A cart row built around a protobuf buy item. It adds the chosen count, a note text and a
 * selection flag, and setters can change all of them.
 */
package com.elbera.app_ymyh.core;

import com.elbera.network.game.protocol.model.GameBasicProtos;

import java.io.Serializable;

public class ShoppingBuyItem implements Serializable {
	
	private static final long serialVersionUID = -6470574927973900913L;
	private GameBasicProtos.PBBuyItem buyItem;
	private boolean seleted;
	private String backText;

	private int count;
	
	public String getBackText() {
		return backText;
	}

	public void setBackText(String backText) {
		this.backText = backText;
	}

	/**
	 * The selection flag is not set here, so a new item starts unselected.
	 */
	public ShoppingBuyItem(GameBasicProtos.PBBuyItem buyItem, int count, String backText){
		this.buyItem = buyItem;
		this.count = count;
		this.backText = backText;
	}
	
	public GameBasicProtos.PBBuyItem getBuyItem() {
		return buyItem;
	}
	
	public int getCount(){
		return count;
	}
	
	public boolean isSeleted(){
		return seleted;
	}

	public void setBuyItem(GameBasicProtos.PBBuyItem buyItem) {
		this.buyItem = buyItem;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public void setSeleted(boolean seleted){
		this.seleted = seleted;
	}
}
