/*
 * Game configuration values held in public fields: two flags, one count, five strings.
 */
package com.zalnera.android.data.model;

public class GameConfig {
	public boolean state;
	public String message;
	public String modShow;
	public String appShow;
	public String uptime;
	public boolean light;
	public int newSerCount;
	public String handleClick;
}
