package com.zalnera.android.data.model.param;

import java.net.URLEncoder;

/**
 * Keyword paging parameters: the constructor URL-encodes the keyword with URLEncoder's
 * default-charset form, so "a b" becomes "a+b", then stores page and pageCount.
 */
public class ApiParam {
	public final String separator = "h|r|n";
	public final int version = 1;
	public final int maxLength = 4;
	public String encodedKeyword = "";
	public int page = 1;
	public int pageCount = 1;

	public ApiParam(String keyword, int page, int pageCount) {
		encodedKeyword = URLEncoder.encode(keyword);
		this.page = page;
		this.pageCount = pageCount;
	}

}
