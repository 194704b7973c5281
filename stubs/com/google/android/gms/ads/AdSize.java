/*
 * Stand-in for the ad service's banner size: only the size the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	/** Height in dp. */
	public int getHeight() {
		return height;
	}
}
