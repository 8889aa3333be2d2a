/*
 * A compact video entry inside a suggestion section, read from JSON with empty-string or zero
 * defaults. toString gives the name, so the object can be shown directly as text.
 */
package com.zalnera.android.data.search.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideo {
    public String actors;
    public String highlightTitle;
    public int years;
    public String directors;
    public String name;
    public String picUrl;
    public int channelId;
    public int vt;
    public int bkType;
    public int isVirtual;


    public static ShortVideo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ShortVideo instance = new ShortVideo();
        instance.name = jsonObject.optString("name");
        // Reads the key "hightLightTitle" exactly as spelled; it has to match the server's field
        // name.
        instance.highlightTitle = jsonObject.optString("hightLightTitle");
        instance.years = jsonObject.optInt("years");
        instance.actors = jsonObject.optString("actors");
        instance.directors = jsonObject.optString("directors");
        instance.picUrl = jsonObject.optString("picUrl");
        instance.channelId = jsonObject.optInt("channelId");
        instance.vt = jsonObject.optInt("vt");
        instance.bkType = jsonObject.optInt("bkType");
        // isVirtual is read as an int here, while VideoDetail reads its isVirtual as a boolean.
        instance.isVirtual = jsonObject.optInt("isVirtual");
        return instance;

    }

    /**
     * A null array gives null. An element that is not an object becomes a null entry.
     */
    public static List<ShortVideo> listFromJson(JSONArray array) {
        if (array == null) return null;
        List<ShortVideo> list = new ArrayList<ShortVideo>();
        for (int i = 0; i < array.length(); i++) {
            list.add(ShortVideo.fromJson(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Gives the name, or "" when the name is null or empty, so the result is never null.
     */
    public String toString() {
        return !TextUtils.isEmpty(name) ? name : "";
    }

}
