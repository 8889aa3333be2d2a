/*
 * A person in search results: numeric id, title, cover picture and profile strings, read from JSON
 * with empty or zero defaults. It serves both the people result's person and a video's actor and
 * director lists, and joinTitles flattens such a list into a single display string.
 */
package com.zalnera.android.data.search.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPerson {
    public int personId;
    public String title;
    public String coverPic;
    public String gender;
    public String profession;
    public String birthDate;
    public String birthPlace;
    public String status;

    public static SearchPerson fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        SearchPerson instance = new SearchPerson();
        instance.personId = jsonObject.optInt("id");
        instance.title = jsonObject.optString("title");
        instance.coverPic = jsonObject.optString("coverPic");
        instance.gender = jsonObject.optString("gender");
        // The JSON key is "prof", stored as profession.
        instance.profession = jsonObject.optString("prof");
        instance.birthDate = jsonObject.optString("birthDate");
        instance.birthPlace = jsonObject.optString("birthPlace");
        instance.status = jsonObject.optString("status");
        return instance;
    }

    /**
     * Appends each title followed by a comma, then drops the last comma; e.g. titles A and B give
     * "A,B". An empty list gives "". persons must be non-null.
     */
    public static String joinTitles(List<SearchPerson> persons) {
        StringBuilder sb = new StringBuilder();
        for (SearchPerson p : persons) {
            sb.append(p.title).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * A null array gives null. An element that is not an object becomes a null entry, and
     * joinTitles cannot take such an entry.
     */
    public static List<SearchPerson> listFromJson(JSONArray array) {
        if (array == null) return null;
        List<SearchPerson> list = new ArrayList<SearchPerson>();
        for (int i = 0; i < array.length(); i++) {
            list.add(SearchPerson.fromJson(array.optJSONObject(i)));
        }
        return list;
    }
}
