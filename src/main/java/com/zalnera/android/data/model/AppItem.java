package com.zalnera.android.data.model;

/**
 * One recommended app and the statistics URLs reported for it.
 */
public class AppItem {
	public String id;
	public String gid;
	public String title;
	public String image;
	public String link;
	public String type;
	public String location;
	public String apkPackage;
	public String downloadReport;
	public String tjClick;
	public String tjDownload;
	public String tjDownsuc;
	public String tjInstall;
	public String tjInstallsuc;
}
