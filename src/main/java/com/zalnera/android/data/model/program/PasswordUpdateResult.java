/*
 * Holds a password change reply: an error code, a message and a token.
 */
package com.zalnera.android.data.model.program;

public class PasswordUpdateResult {
	public String errorCode;
	public String message;
	public String token;
}
