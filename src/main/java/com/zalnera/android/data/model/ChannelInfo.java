/*
 * Serializable, cloneable model of one channel item or program: identity (vid, type, cataId, fid,
 * metaId, pid), display text and images, play code, ratings, jump target and recommendation data.
 * Most fields are plain getter and setter pairs; a few accessors derive values, such as getCataId
 * falling back to the type, setFlags splitting a pipe-delimited string and getDuration truncating
 * the stored float. The fid, metaId, pid and tips(String) setters return this so calls can be
 * chained.
 */
package com.zalnera.android.data.model;

import com.zalnera.android.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo extends BaseResponse implements Serializable, Cloneable {
    /**
     * String constants for the two jumpkind values described on the jumpkind field.
     */
    public static final String JUMP_KIND_DETAIL = "0";
    public static final String JUMP_KIND_URL = "1";

    // 子频道类型
    private String subChannel = "";
    private String playCode = "";

    /**
     * Most String fields default to "" so their getters return an empty string until set; others,
     * such as subtitle, corner, flagurl, jumpkind, jumpurl, vtype, vip, recid and cataId, stay
     * null.
     */
    private String title = "";
    private String type = ""; // 频道ID
    private String catalog = "";
    private String director = "";
    private String act = "";
    private String year = "";
    /**
     * Public and never initialized here, so it is null until a caller assigns a list.
     */
    public ArrayList<SortOption> properties;

    // 推荐
    public String recid;
    private String flagurl;
    private String area = "";

    private String corner;
    public String vt;

    private String imgurl = "";
    private String subtitle;
    private String sloturl = "";

    private int state = 0;
    private int totalstate = 0;
    private String note = "";
    public String cataId;
    private double mark = 0; // PPMark
    private String hot = ""; // 人气

    private String jumpkind;// 跳转类型，0 跳转到详情页，1 跳转到网页
    private String jumpurl;// 跳转页面URL

    private long siteid;

    private LocationFix playlink2;

    private int bitrate;

    private long modifyTime;

    /**
     * Filled either directly or by splitting a pipe-delimited string in setFlags(String); stays
     * null until one of the setters runs.
     */
    private String[] flags;

    private String resolution = "";

    public String vsValue;
    public String vsTitle;

    private int recType;
    private String recTypeInfo;
    private int pv;
    public String recIcon;

    /**
     * A separate public int, independent of the float duration field that getDuration reads.
     */
    public int durationSecond;

    public int virtualStatus;

    /**
     * Kept as a float but read back by getDuration as a truncated int.
     */
    private float duration = 0;// 片长

    /**
     * Backing fields for the fluent fid(), metaId() and pid() accessors.
     */
    private long fidValue;
    private long metaIdValue;
    private long pidValue;
    private String vtype;
    private String vip;

    private String content = ""; // 剧情简介、视频简介
    /**
     * Both thumbnail sizes default to 0, so code deriving a ratio from them must handle an unset
     * zero height.
     */
    private double width = 0; // 缩略图宽
    private double height = 0; // 缩略图高
    
    public int ftAll;
    
    public String onlineTime = "";
    
    //标识云点播
    public boolean mIsCloudPlay = false;

	/**
	 * Set through setVid or the one-argument constructor; defaults to 0.
	 */
	private long vid;
	
	public String share_slogan; //分享标题
	public int pv7;//七日访问量
	//排序后的热点值
	public int upHot;
	//排序前的热点值
	public int upHotAbsolute;

	public boolean isCurrentday = false;

	public boolean isFirstItem = false;
	public boolean isLastItem = false;
	
	public int contype;//非当前频道的内容类型
	
	public int pay;
	
    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String[] getFlags() {
        return flags;
    }

    /**
     * Splits on a literal '|' (escaped because split takes a regex), so "h|b|d" becomes three
     * elements; a null argument throws NullPointerException.
     */
    public void setFlags(String flags) {
        this.flags = flags.split("\\|");
    }

    /**
     * Stores the given array reference as it is.
     */
    public void setFlags(String[] flags) {
        this.flags = flags;
    }

    /**
     * Overloaded by arity: the no-argument form reads the value, and the one-argument form stores
     * it and returns this for chaining, as in new ChannelInfo().fid(1).pid(2).
     */
    public long fid() {
        return fidValue;
    }

    public ChannelInfo fid(long id) {
        fidValue = id;
        return this;
    }

    public long metaId() {
        return metaIdValue;
    }

    public ChannelInfo metaId(long id) {
        metaIdValue = id;
        return this;
    }

    public long pid() {
        return pidValue;
    }

    public ChannelInfo pid(long id) {
        pidValue = id;
        return this;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public String getRecTypeInfo() {
        return recTypeInfo;
    }

    public void setRecTypeInfo(String recTypeInfo) {
        this.recTypeInfo = recTypeInfo;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public ChannelInfo() {
    }

	/**
	 * Sets only vid; every other field keeps its declared default.
	 */
	public ChannelInfo(long vid) {
		this.vid = vid;
	}

    public long getSiteid() {
        return siteid;
    }

    public void setSiteid(long siteid) {
        this.siteid = siteid;
    }

    public LocationFix getPlaylink2() {
        return playlink2;
    }

    public void setPlaylink2(LocationFix playlink2) {
        this.playlink2 = playlink2;
    }

    public String getJumpkind() {
        return jumpkind;
    }

    public void setJumpkind(String jumpkind) {
        this.jumpkind = jumpkind;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    /**
     * Delegates to super.clone(); if that throws CloneNotSupportedException the error is logged
     * and null is returned, so callers must cast the result and handle null.
     */
    @Override
    public Object clone() {
        ChannelInfo o = null;
        try {
            o = (ChannelInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.error(e.toString(), e);
        }
        return o;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public double getHeight() {
        return this.height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * 地区
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    /**
     * 图片地址
     */
    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSloturl() {
        return sloturl;
    }

    public void setSloturl(String sloturl) {
        this.sloturl = sloturl;
    }

    /**
     * 节目状态
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 总记数
     */
    public int getTotalstate() {
        return totalstate;
    }

    public void setTotalstate(int totalstate) {
        this.totalstate = totalstate;
    }

    /**
     * 说明
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * the mark of PPMark
     */
    public double getMark() {
        return mark;
    }

    public void setMark(double mark) {
        this.mark = mark;
    }

    /**
     * Casts the float field, dropping the fraction: 5399.7 becomes 5399.
     */
    public int getDuration() {
        return (int) duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getPlayCode() {
        return playCode;
    }

    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }

    /**
     * 角标
     */
    public String getFlagurl() {
        return flagurl;
    }

    public void setFlagurl(String flagurl) {
        this.flagurl = flagurl;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    /**
     * Only a null cataId triggers the fallback to getType(); an empty cataId is returned as it is.
     */
    public String getCataId() {
        return cataId != null ? cataId : this.getType();
    }

    /**
     * The tips accessors use two separate fields: getTips and setTips use tipsMessage, which
     * defaults to "", while tips() and tips(String) use tipsValue, which defaults to null; a value
     * stored through one pair is not seen through the other.
     */
    public String getTips() {
        return tipsMessage;
    }

    public ChannelInfo tips(String message) {
        this.tipsValue = message;
        return this;
    }

    public String tips() {
        return this.tipsValue;
    }
    private String tipsValue;

    public void setTips(String message) {
        this.tipsMessage = message;
    }

    private String tipsMessage = "";

    /**
     * Prints only vid and type, e.g. {vid: 42, type: 1}, so items differing in other fields print
     * the same.
     */
    @Override
    public String toString() {
        return "{" +
                "vid: " + this.vid +
                ", type: " + this.type +
                "}";
    }
}
