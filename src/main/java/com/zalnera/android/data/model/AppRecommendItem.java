/*
 * Carries one recommended app entry as flat strings and counters. Fields are filled through
 * setters and read back through a few getters. Most string fields start empty, index and id start
 * as the string "0", and rank starts at -1, so an untouched entry prints no null text for those
 * fields. It is Serializable, so an instance can be passed whole wherever Java serialization is
 * used.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppRecommendItem implements Serializable {

    /**
     * index is kept as a string rather than a number, and its default "0" is what toString shows
     * when no index was set.
     */
    private String index = "0";
    private String id = "0";
    private String slotName = "";
    private String name = "";
    private String packageName = "";
    private String icon = "";
    private String recomPic = "";
    private String download = "";
    private String intro = "";
    private String content = "";
    /**
     * rank and category are the only private fields that toString leaves out.
     */
    private int rank = -1;
    private String category = "";
    private String clickType = "";
    private String activityName = "";
    private String apkSize = "";
    private int downloadCount = 0;
    private int mark = 0;
    private String apkVersion = "";
    /**
     * navName, navId and detailPics are public and are written by direct assignment because they
     * have no setters. detailPics stays null until a caller assigns a list.
     */
    public String navName = "";
    public String navId = "";
    public ArrayList<String> detailPics;

    public String getId() {
        return id;
    }


    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getName() {
        return name;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getIcon() {
        return icon;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getDownload() {
        return download;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRecomPic(String recomPic) {
        this.recomPic = recomPic;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    @Override
    public String toString() {
        // Builds one bracketed line of name=value pairs. An unset detailPics prints as null, and a
        // set one prints in ArrayList form such as [a, b].
        return "AppMustRecommandItem [index=" + index + ", id=" + id + ", slotName="
                + slotName + ", name=" + name + ", packageName=" + packageName
                + ", icon=" + icon + ", recomPic=" + recomPic + ", download="
                + download + ", intro=" + intro + ", content=" + content
                + ", clickType=" + clickType + ", activityName=" + activityName
                + ", apkSize=" + apkSize + ", downloadCount=" + downloadCount + ", mark=" + mark
                + ", apkVersion=" + apkVersion + ", navName=" + navName + ", navID=" + navId
                + ", detailPics=" + detailPics + "]";
    }
}
