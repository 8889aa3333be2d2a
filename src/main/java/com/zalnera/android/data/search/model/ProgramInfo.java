/*
 * A program's name, date and time, read from JSON as strings that default to empty. VideoDetail
 * uses this shape for its current program and its program lists.
 */
package com.zalnera.android.data.search.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramInfo {
    public String name;
    public String date;
    public String time;

    public static ProgramInfo fromJson(JSONObject json) {
        if (json == null) return null;

        ProgramInfo programInfo = new ProgramInfo();
        programInfo.name = json.optString("name");
        programInfo.date = json.optString("date");
        programInfo.time = json.optString("time");

        return programInfo;
    }

    /**
     * A null array gives null. Otherwise there is one entry per element, and an element that is
     * not an object becomes null.
     */
    public static List<ProgramInfo> listFromJson(JSONArray array) {
        if (array == null) return null;

        List<ProgramInfo> list = new ArrayList<ProgramInfo>();
        for (int i = 0; i < array.length(); i++) {
            list.add(ProgramInfo.fromJson(array.optJSONObject(i)));
        }
        return list;
    }

}
