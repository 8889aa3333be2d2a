/*
 * Builds an empty ArrayList whose element type is inferred from the assignment target.
 */
package com.zalnera.android.util;

import java.util.ArrayList;

public class Lists {

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
