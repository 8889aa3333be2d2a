/*
 * Outcome of one log step; toString turns null fields into the text "null".
 */
package com.zalnera.androidphone.ui.diagnostics;

/**
 * 
 * 结果集保存
 */
public class LogResult {
	public boolean success;

	public String message;

	public Exception error;

	@Override
	public String toString(){
        return String.format("ok=%s,message=%s,e=%s", this.success, "" + this.message, "" + this.error);
	}
}
