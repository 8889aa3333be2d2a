/*
 * Maps channel ids to fixed code strings through a static table that is filled once at class load.
 * getChannelCode is the only lookup, and it falls back to the default code for any id that is not
 * in the table. Several ids share the same code, so the mapping cannot be reversed.
 */
package com.zalnera.androidphone.config2;

import java.util.HashMap;
import java.util.Map;

public class ChannelCodeMapper {

    private static Map<String, String> channelCodes = new HashMap<String, String>();
    private static String defaultChannelCode = "824";

    static {
        channelCodes.put("1", "8060101");
        channelCodes.put("2", "8060102");
        channelCodes.put("3", "80603");
        channelCodes.put("7", "805");
        channelCodes.put("75374", "80608");
        channelCodes.put("4", "8060104");
        channelCodes.put("75626", "80608");
        channelCodes.put("210196", "80608");

        channelCodes.put("6", "827");
        channelCodes.put("5", "812");
        channelCodes.put("1424", "8060104");
        channelCodes.put("75199", "80602");
        channelCodes.put("75289", "801");
        channelCodes.put("75310", "8060104");
        channelCodes.put("75340", "80606");
        channelCodes.put("75344", "82303");
        channelCodes.put("75494", "820");
        channelCodes.put("210784", "803");
        channelCodes.put("75346", "808");
        channelCodes.put("75395", "8060107");
        channelCodes.put("75398", "816");
        channelCodes.put("75399", "818");
        channelCodes.put("75400", "813");
        channelCodes.put("1269", "814");
        channelCodes.put("210548", "8060103");
        channelCodes.put("210602", "802");
        channelCodes.put("210710", "8060109");
        channelCodes.put("210987", "80401");
        channelCodes.put("210995", "8060104");
    }

    /**
     * HashMap.get returns null both for an unknown id and for a null id, so both yield the
     * default; e.g. "3" gives "80603" and "9" gives "824".
     */
    public static String getChannelCode(String channelId) {
        String channelCode = channelCodes.get(channelId);
        if(channelCode == null) {
            channelCode = defaultChannelCode;
        }
        return channelCode;
    }
}
