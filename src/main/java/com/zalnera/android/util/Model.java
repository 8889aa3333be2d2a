package com.zalnera.android.util;

/**
 * Declares no fields or methods; it is an empty class.
 */
public class Model {
}
