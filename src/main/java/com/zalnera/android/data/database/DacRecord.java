package com.zalnera.android.data.database;

/**
 * A DAC request that could not be sent.
 */
public class DacRecord {
    public long id;
    public String url;
}
