/*
 * Suggestion filter for the search box. performFiltering runs the keyword lookup off the main
 * thread, and publishResults hands the section, or null, to the list. Blank or null input yields
 * null results, which reach showTips as null.
 */
package com.zalnera.androidphone.ui.search;

import android.text.TextUtils;
import android.widget.Filter;

import com.zalnera.android.data.search.SearchFetcher;
import com.zalnera.android.data.search.model.SearchSection;
import com.zalnera.android.util.LogUtils;

class TipsFilter extends Filter {
	final TipsList list;
	
	TipsFilter(TipsList list) {
		this.list = list;
	}
	
	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = null;
        if (constraint != null && !TextUtils.isEmpty(constraint.toString().trim())) {
			LogUtils.error("constraint:" + constraint.toString());

            SearchFetcher tool = new SearchFetcher(list.context);
            String keyword = constraint.toString().trim();
            // The lookup uses the trimmed keyword, so "  tv" and "tv" send the same query.
            SearchSection tips = tool.search(keyword);
            
            // A null section leaves results null, which is handled the same way as blank input.
            if (tips != null) {
            	results = new FilterResults();
                // publishResults ignores count and reads only values.
                results.count = tips.getItemCount();
                results.values = tips;
            }
            
        } else {
        	LogUtils.error("constraint:null");
        }
        
        return results;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results) {
		if (results != null) {
            SearchSection tips = (SearchSection) results.values;
            list.showTips(tips);
        } else {
        	list.showTips(null);
        }
	}
}
