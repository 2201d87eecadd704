/*
 * Declares a single accessor that yields another PhotosWrapper.
 */
package com.elbera.app_ymyh.core;

public interface PhotosWrapper {
	public PhotosWrapper getPhotos();

}
