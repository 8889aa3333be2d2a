package com.zalnera.android.data.user;

/**
 * The passport cookies of a signed-in user, and the reply they came in.
 */
public class LoginResult {
    public String ppKey;
    public String ppName;
    public String udi;
    public String ppToken;
    public String blogBind;
    public String cookieJson;
}
