/*
 * Builds an empty ConcurrentHashMap whose key and value types are inferred from the call site.
 */
package com.zalnera.android.util;

import java.util.concurrent.ConcurrentHashMap;

public class Maps {

    public static <K, V> ConcurrentHashMap<K, V> newConcurrentHashMap() {
        return new ConcurrentHashMap<K, V>();
    }
}
