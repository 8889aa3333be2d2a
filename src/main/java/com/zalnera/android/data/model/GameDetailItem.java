/*
 * AppStoreResult subtype adding game details such as player count, screenshots, requirements,
 * forum link, description and an update date. Its setApkVersion writes apkVersion2 instead of the
 * inherited field, and toString prints only fields declared here.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * 游戏详细
 * 
 */
public class GameDetailItem extends AppStoreResult {

	public GameDetailItem() {

	}

	private int players;
	private String apkUpdate;
	/**
	 * The screenshot list is stored by reference in setApkScreen, so later changes the caller
	 * makes to that list show through this object.
	 */
	private ArrayList<String> apkScreen;
	private String type;

	private String apkVersion2;
	private String apkRequire;
	private String linkBbs;
	private String description;
	/*
	 * 更新日期
	 */
	private Date apkUpdateDate;

	private String extra;

	public void setPlayers(int player) {
		this.players = player;
	}

	public void setApkUpdate(String apkUpdate) {
		this.apkUpdate = apkUpdate;
	}

	public void setApkScreen(ArrayList<String> apkScreen) {
		this.apkScreen = apkScreen;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The override catches every setApkVersion call on this type, including calls through an
	 * AppStoreResult reference, and stores the value in apkVersion2, which toString prints as
	 * apk_version.
	 */
	@Override
	public void setApkVersion(String apkVersion) {
		this.apkVersion2 = apkVersion;
	}

	public void setApkRequire(String apkRequire) {
		this.apkRequire = apkRequire;
	}

	public void setLinkBbs(String linkBbs) {
		this.linkBbs = linkBbs;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		return "GameDetailItem [apk_update=" + apkUpdate + ", type=" + type
				+ ", apk_version=" + apkVersion2 + ", apk_require="
				+ apkRequire + ", apk_screen=" + apkScreen + ", players="
				+ players + ", link_bbs=" + linkBbs + ", decription="
				+ description + ", apk_updateDate=" + apkUpdateDate + "]";
	}

}
