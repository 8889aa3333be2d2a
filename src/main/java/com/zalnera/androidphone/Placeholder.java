/*
 * Empty class that declares no fields or methods.
 */
package com.zalnera.androidphone;

public class Placeholder {
}
