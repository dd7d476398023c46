/*
 * A side menu entry holding a title, an icon resource id and a counter string, where the counter
 * is shown only if the flag was set at construction.
 */
package com.valretec.mx.decompras.model;

/**
 * Opcion del menu lateral, con contador opcional.
 */
public class NavDrawerItem {

	private String title = "";
	private int icon;
	/**
	 * The counter is text, so callers format the number themselves. setCount does not change
	 * whether the counter is visible.
	 */
	private String count = "0";
	private boolean isCounterVisible = false;

	/**
	 * This constructor leaves the counter at "0" and hidden.
	 */
	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
		this.title = title;
		this.icon = icon;
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean getCounterVisibility() {
		return isCounterVisible;
	}
}
