package com.zalnera.android.data.way;

/**
 * The client configuration the way server hands out.
 */
public class ClientConfig {
    public int userType;
    public int platformId;
    public int clientCode;
    public String fm;
    public String fb;
    public long serverTime;
    public long installTime;
}
