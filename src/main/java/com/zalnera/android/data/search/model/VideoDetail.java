/*
 * A full video record from a search result's scoped groups: titles with highlight variants, cast,
 * pictures, stats, availability and live-program info. fromJson reads each field with org.json opt
 * defaults. It hands nested arrays to ComingItem, SearchPerson, ProgramInfo and its own intList.
 * getActorNames and getDirectorNames join people titles into a single string for display.
 */
package com.zalnera.android.data.search.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetail {
    public int id;
    public String title;
    public String highlightTitle;
    public String alias;
    public String highlightAlias;
    public int vt;
    public List<ComingItem> subChannels;
    public int cnt;
    public int infoId;
    public int pid;
    public int bkType;
    public int bkId;
    public String coverPic;
    public String shotPic;
    public int year;
    public String area;
    public String highlightArea;
    public List<SearchPerson> actors;
    public List<SearchPerson> directors;
    public String description;
    public int durationSeconds;
    public int videoLang;
    public int views;
    public float score;
    public int rid;
    public boolean vip;
    public List<Integer> cataIds;
    public String catalog;
    public int clarity;
    public int comingStatus;
    public String vsTitle;
    public String updateTime;
    public String comingTime;
    public boolean available;
    public boolean isVirtual;
    public int type;
    public int ftAll;
    public String createTime;
    public String tvIcon;
    public ProgramInfo nowPlayProgram;
    public List<ProgramInfo> todayPrograms;
    public List<ProgramInfo> programList;

    /**
     * Missing scalar keys give 0, false or an empty string. Missing arrays or objects leave the
     * matching list or program null rather than empty.
     */
    public static VideoDetail fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        VideoDetail instance = new VideoDetail();
        instance.id = jsonObject.optInt("id");
        instance.title = jsonObject.optString("title");
        instance.highlightTitle = jsonObject.optString("highlightTitle");
        instance.alias = jsonObject.optString("alias");
        instance.highlightAlias = jsonObject.optString("highlightAlias");
        instance.vt = jsonObject.optInt("vt");
        instance.subChannels = ComingItem.listFromJson(jsonObject.optJSONArray("subChannels"));
        instance.cnt = jsonObject.optInt("cnt");
        // Several JSON keys use an uppercase ID, such as infoID, bkID and cataIDs, while the
        // fields use camelCase.
        instance.infoId = jsonObject.optInt("infoID");
        instance.pid = jsonObject.optInt("pid");
        instance.bkType = jsonObject.optInt("bkType");
        instance.bkId = jsonObject.optInt("bkID");
        instance.coverPic = jsonObject.optString("coverPic");
        instance.shotPic = jsonObject.optString("shotPic");
        instance.year = jsonObject.optInt("year");
        instance.area = jsonObject.optString("area");
        instance.highlightArea = jsonObject.optString("highlightArea");
        instance.actors = SearchPerson.listFromJson(jsonObject.optJSONArray("actors"));
        instance.directors = SearchPerson.listFromJson(jsonObject.optJSONArray("directors"));
        instance.description = jsonObject.optString("description");
        instance.durationSeconds = jsonObject.optInt("durationSeconds");
        instance.videoLang = jsonObject.optInt("videoLang");
        instance.views = jsonObject.optInt("views");
        // optDouble gives NaN when score is missing or not numeric, and the float cast keeps NaN.
        // Check with Float.isNaN before showing or comparing the score.
        instance.score = (float) jsonObject.optDouble("score");
        instance.rid = jsonObject.optInt("rid");
        instance.vip = jsonObject.optBoolean("vip");
        instance.cataIds = intList(jsonObject.optJSONArray("cataIDs"));
        instance.catalog = jsonObject.optString("catalog");
        instance.clarity = jsonObject.optInt("clarity");
        instance.comingStatus = jsonObject.optInt("comingStatus");
        instance.vsTitle = jsonObject.optString("vsTitle");
        instance.updateTime = jsonObject.optString("updateTime");
        instance.comingTime = jsonObject.optString("comingTime");
        instance.available = jsonObject.optBoolean("available");
        // Read as a boolean, unlike ShortVideo's int isVirtual.
        instance.isVirtual = jsonObject.optBoolean("isVirtual");
        instance.type = jsonObject.optInt("type");
        instance.ftAll = jsonObject.optInt("ftAll");
        instance.createTime = jsonObject.optString("createTime");
        instance.tvIcon = jsonObject.optString("tvIcon");
        // nowPlayProgram is a single object, while todayPrograms and programList are arrays of the
        // same ProgramInfo shape.
        instance.nowPlayProgram = ProgramInfo.fromJson(jsonObject.optJSONObject("nowPlayProgram"));
        instance.todayPrograms = ProgramInfo.listFromJson(jsonObject.optJSONArray("todayPrograms"));
        instance.programList = ProgramInfo.listFromJson(jsonObject.optJSONArray("programList"));
        return instance;
    }


    /**
     * A null array gives null. An element that is not an object becomes a null entry.
     */
    public static List<VideoDetail> listFromJson(JSONArray array) {
        if (array == null) return null;
        List<VideoDetail> list = new ArrayList<VideoDetail>();
        for (int i = 0; i < array.length(); i++) {
            list.add(VideoDetail.fromJson(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Elements that are not numbers become 0 through optInt, so the list keeps the array's length;
     * e.g. [3, "x", 5] gives 3, 0, 5.
     */
    private static List<Integer> intList(JSONArray array) {
        if (array == null) return null;
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    /**
     * Gives "" when there is no actors list; otherwise the actors' titles joined by commas.
     */
    public String getActorNames() {
        return actors != null ? SearchPerson.joinTitles(actors) : "";
    }

    /**
     * Gives "" when there is no directors list; otherwise the directors' titles joined by commas.
     */
    public String getDirectorNames() {
        return directors != null ? SearchPerson.joinTitles(directors) : "";
    }
}
