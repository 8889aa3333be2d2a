/*
 * LRU map from a search key to a softly referenced SearchSection, built with the maximum given to
 * LRULinkedHashMap. removeEldestEntry returns only what the superclass decides, so eviction
 * follows LRULinkedHashMap's rule.
 */
package com.zalnera.android.data.search;

import com.zalnera.android.data.search.model.SearchSection;
import com.zalnera.android.util.imageloader.LRULinkedHashMap;

import java.lang.ref.SoftReference;
import java.util.Map;

class SearchCache extends LRULinkedHashMap<String, SoftReference<SearchSection>> {
    SearchCache(int max) {
        super(max);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<SearchSection>> eldest) {
        if (super.removeEldestEntry(eldest)) {
            return true;
        }
        return false;
    }
}
