/*
 * Callback through which a scanning view hands back a decoded color code string.
 */
package com.example.cc;

public interface OnColorStatusChange {
	public void onColorCode(String code);
}
