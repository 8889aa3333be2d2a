package com.zalnera.android.data.model;

/**
 * One navigation type of a list page: id, name and the number of items under it.
 */
public class NavType {
	public int id;
	public String name;
	public int count;

	public NavType(int id, String name, int count) {
		this.id = id;
		this.name = name;
		this.count = count;
	}

	@Override
	public String toString() {
		return name + "(" + count + ")";
	}
}
