/*
 * Serializable sort option whose public index, rank, title and description are assigned directly.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * 排序方式
 */
public class SortOption implements Serializable {

	public int index;
	public int rank;
	public String title;
	public String description;
}
