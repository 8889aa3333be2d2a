/*
 * Declares an empty type with no fields or methods.
 */
package com.zalnera.androidphone.layout;

public class AdView$AdPlayRecord {

}
