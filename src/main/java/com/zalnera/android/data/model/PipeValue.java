/*
 * Keeps a raw string together with its parts, split at each pipe character.
 */
package com.zalnera.android.data.model;

public class PipeValue {
    public String raw;
    public String[] parts;

    /**
     * "a||b|" gives [a, , b], because String.split drops trailing empty parts.
     */
    public static PipeValue parse(String input) {
        PipeValue pv = new PipeValue();
        pv.raw = input;
        // split on the literal '|' character
        pv.parts = input.split("\\|");
        return pv;
    }
}
