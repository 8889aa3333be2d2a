/*
 * Callback given each new value that an Observable publishes.
 */
package com.zalnera.android.util.android;

public interface Observer<T> {
	abstract public void onChange(T newData);
}
