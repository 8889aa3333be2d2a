package com.zalnera.android.util;

/** A model read from an HTTP response body; each kind of response parses its own. */
public abstract class HttpRespModel {

    public abstract HttpRespModel getRespModel(String res);
}
