/*
 * Holds observers in a list and passes each value given to onChange to every registered observer,
 * in registration order.
 */
package com.zalnera.android.util.android;

import com.zalnera.android.util.Lists;

import java.util.List;

public class Observable<T extends Observer, E> {

	private List<T> observers = Lists.newArrayList();

	public void onChange(E newData) {
		for (Observer<E> observer : observers) {
			observer.onChange(newData);
		}
	}

	public void registerObserver(T observer) {
		observers.add(observer);
	}

	public void unregisterAll() {
		observers.clear();
	}

	public void unregisterObserver(T observer) {
		observers.remove(observer);
	}
}
