package com.zalnera.android.util;

public class XMLParseUtils {

    /** The element's local name, or its qualified name when the parser gave no local name. */
    public static String chooseString(String localName, String qName) {
        return localName == null || localName.length() == 0 ? qName : localName;
    }
}
