package com.zalnera.android.util.imageloader;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map in access order that drops its least recently used entry once it holds more than max. */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int max;

    public LRULinkedHashMap(int max) {
        super(16, 0.75f, true);
        this.max = max;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > max;
    }
}
