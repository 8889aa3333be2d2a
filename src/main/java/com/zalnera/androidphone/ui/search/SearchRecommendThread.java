/*
 * Background thread that runs one search request and hands the outcome to the result screen's
 * pageHandler as messages. Type -1 runs a first search that replaces the screen's result or falls
 * back to recommendations, while types 0 and 1 fetch a further page and merge it in. A run that
 * finds the shared pending flag set clears it and returns without searching. Codes sent are 3 for
 * no network, 1 for results ready, 0 for recommendations, 2 for an empty paged fetch and -1 for an
 * exception.
 */
package com.zalnera.androidphone.ui.search;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.SeriesInfo;
import com.zalnera.android.data.search.UniSearchRequest;
import com.zalnera.android.data.search.model.SearchResult;
import com.zalnera.android.data.search2.SearchRequest;
import com.zalnera.android.data.report2.ReportSender;
import com.zalnera.android.util.LogUtils;

public class SearchRecommendThread extends Thread {
	final SearchResultActivity activity;
	
	private String keyword;
	private int pageSize;
	private int page;
	private int type;
	
	public SearchRecommendThread(SearchResultActivity activity, String keyword, int pageSize, int page, int type) {
		super();
		this.activity = activity;
		this.keyword = keyword;
		this.pageSize = pageSize;
		this.page = page;
		this.type = type;
	}
	
	/**
	 * Each fetch builds a SearchRequest and runs it through UniSearchRequest on this thread,
	 * blocking until it returns. Here page -2 picks the default request, and any other value
	 * builds one for that id.
	 */
	private SearchResult fetchSearchResult() {
		SearchRequest request;
		if (page == -2) {
			request = SearchRequest.createDefault(activity, keyword);
		} else {
			request = SearchRequest.createForType(activity, keyword, page);
		}

		UniSearchRequest searchRequest = new UniSearchRequest(request);
		SearchResult result = searchRequest.request();
		
		return result;
	}
	
	/**
	 * Type 0 uses the page-size variant of the request, with both page and pageSize.
	 */
	private SearchResult fetchPagedByTypeZero() {
		SearchRequest request = SearchRequest.createWithPageSize(activity, keyword, page, pageSize);

		UniSearchRequest searchRequest = new UniSearchRequest(request);
		SearchResult result = searchRequest.request();
		
		return result;
	}
	
	/**
	 * Type 1 uses the search variant, with the same page and pageSize.
	 */
	private SearchResult fetchPagedByTypeOne() {
		SearchRequest request = SearchRequest.createForSearch(activity, keyword, page, pageSize);

		UniSearchRequest searchRequest = new UniSearchRequest(request);
		SearchResult result = searchRequest.request();
		
		return result;
	}
	
	@Override
	public void run() {
		// The offline check comes first, so the pending flag is left untouched and message 3 goes
		// out.
		if (!activity.checkNetwork()) {
			activity.pageHandler.sendEmptyMessage(3); // 网络不可用
			return;
		}
		
		if (activity.pending) {
			activity.pending = false;
			return;
		}
		
		activity.pending = true;
		SearchResult result = null;
		
		try {
			// A type other than -1, 0 or 1 sends no message but still reaches the report.
			if (type == -1) {
				result = fetchSearchResult();

				// Here page doubles as the filter id. If a new category set filterId while the
				// request ran, the ids differ and the result is dropped with no message and no
				// report.
				if (page != activity.filterId) {
					return;
				}
				
				if (result != null && result.countAllVideos() > 0) {
					// Message 1 carries no object, so the result reaches the handler through this
					// activity field.
					activity.searchResult = result;
					activity.pageHandler.sendEmptyMessage(1);
				} else {
					// The recommendation fetch also runs on this thread, and its result goes in
					// message 0.
					SeriesInfo info = DataService.get(activity).getSearchRecommend(activity); // 请求搜索推荐

					activity.pageHandler.sendMessage(activity.pageHandler.obtainMessage(0, info)); // 搜索推荐
				}
			} else if (type == 0 || type == 1) {
				if (type == 0) {
					result = fetchPagedByTypeZero();
				} else if (type == 1) {
					result = fetchPagedByTypeOne();
				}
				
				if (page != activity.filterId) {
					return;
				}
				
				if (result != null && result.countAllVideos() > 0) {
					// Paged results are merged into the stored result, so searchResult must
					// already hold an earlier type -1 result.
					activity.searchResult.merge(result);
					activity.pageHandler.sendEmptyMessage(1);
				} else {
					// Message 2 carries the type, boxed, in obj.
					activity.pageHandler.sendMessage(activity.pageHandler.obtainMessage(2, type));
				}
			}
			
			// Reached only when the request path completes; the filterId early returns skip it.
			ReportSender.sendSearchRequest(activity, keyword, activity.source);
		} catch (Exception e) {
			// Any exception from the requests or the merge becomes message -1 and is logged.
			activity.pageHandler.sendEmptyMessage(-1); // 搜索异常
			LogUtils.error(e.toString(), e);
		}
	}
}
