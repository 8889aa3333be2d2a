/*
 * An immutable request value: treeLeftId and rank, set once by the constructor and read through
 * getters.
 */
package com.zalnera.android.data.model;

public class TreeLeftRequest {
	private int treeLeftId;
	private int rank;

	public TreeLeftRequest(int treeLeftId, int rank) {
		this.treeLeftId = treeLeftId;
		this.rank = rank;
	}

	public int getTreeLeftId() {
		return treeLeftId;
	}

	public int getRank() {
		return rank;
	}
}
