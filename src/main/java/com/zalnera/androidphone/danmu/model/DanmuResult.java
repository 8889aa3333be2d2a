/*
 * Pairs a success flag with the parsed comment package.
 */
package com.zalnera.androidphone.danmu.model;

public class DanmuResult {
	public boolean success;
	public DanmuPackage data;
}
