/*
 * Posts and cancels system notifications for downloads, reading task rows through MediaQueryHelper
 * or from a DownloadInfo. updateActiveNotification rebuilds notificationItems from a query, closes
 * the cursor, then posts one ongoing notification per row; the static notifyComplete and
 * notifyInstall post one-off alerts for APK tasks. Each notification uses the row id as both its
 * notification id and its PendingIntent request code, so reposting for a task replaces its earlier
 * notification. Taps broadcast intents addressed to DownloadReceiver, and the static defaulticon,
 * set through DownloadManager.setConfig, is applied only when positive.
 */
package com.zalnera.android.download.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.download.install.AppDownloadHelper;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/*
 *  manage notification in download manager
 *  */
public class DownloadNotification {

    public NotificationManager mNotificationMgr;
    
    /**
     * Scratch list cleared and refilled on every updateActiveNotification pass.
     */
    ArrayList<NotificationItem> notificationItems;

    Context context;
    
    /**
     * Shared by all instances and the static methods; 0 or below means no icon is set.
     */
    public static int defaulticon;

    /**
     * Snapshot of one query row, held so the cursor can be closed before notifications are posted.
     */
    static class NotificationItem {
        int id;
        String title;
        int currentBytes;
        int totalBytes;
        String mimeType;
    }

    public DownloadNotification(Context context) {
        this.context = context;
        mNotificationMgr = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationItems = new ArrayList<NotificationItem>();
    }
    
    /*
     *  Cancel a displayed notification.
     */
    public void cancelNotification(int id) {
    	if(mNotificationMgr!=null)
    		mNotificationMgr.cancel(id);
    }

    /*
     * Post an ongoing notification for each running download.
     */
    public void updateActiveNotification() {
    	// The query selects rows whose control is '1' and whose MIME type is null or one of four
    	// download types, ordered by _id.
    	Cursor c = null;
        try {
            // Collect the important bits of download information
        	c = MediaQueryHelper.getInstance(context).query(
            		new String[]{"_id", 
                            "title",
                            "current_bytes",
                            "total_bytes",
                            "mimetype"},
            		"(control == '1') AND ( mimetype is null OR mimetype in(?,?,?,?))", 
        			new String[]{"video/mp4",	
        			        "video/virtual",
        		        	"application/vnd.android.package-archive",
        					"video/dmp"}, 
        			"_id");

            if (c != null) {
                notificationItems.clear();
                
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    // Indexes follow the projection order: 0 _id, 1 title, 2 current_bytes, 3
                    // total_bytes, 4 mimetype.
                    int max = c.getInt(3);
                    int progress = c.getInt(2);
                    String filename = c.getString(1);
                    String mimetype = c.getString(4);
                    
                    if (filename == null || filename.length() == 0) {
                        // Untitled rows get a fixed placeholder title meaning unnamed.
                        filename = "未命名";
                    }
                    
                    NotificationItem item = new NotificationItem();
                    item.id = c.getInt(0);
                    item.title = filename;
                    item.currentBytes = progress;
                    item.totalBytes = max;
                    item.mimeType = mimetype;
                    
                    notificationItems.add(item);
                }
                
                c.close();
                // Nulling c keeps the finally block from closing it a second time.
                c = null;

                for (NotificationItem item : notificationItems){
                    Notification n = new Notification();
                    if (defaulticon > 0)
                        n.icon = DownloadNotification.defaulticon;
                    // Ongoing marks it as not dismissable by the user; auto-cancel removes it when
                    // tapped.
                    n.flags |= Notification.FLAG_ONGOING_EVENT;
                    n.flags |= Notification.FLAG_AUTO_CANCEL;
                	
                    Intent intent = new Intent("android.intent.action.DOWNLOAD_LIST_PPTV");
                    intent.setClassName(context, DownloadReceiver.class.getName());
                    intent.putExtra("_id", item.id);
                    intent.putExtra("mimetype", item.mimeType);
                    
                    // Using item.id as the request code keeps each row's PendingIntent distinct,
                    // so a tap carries that row's _id and mimetype extras.
                    n.setLatestEventInfo(context, item.title, formatProgress(item.totalBytes,item.currentBytes),PendingIntent.getBroadcast(context, item.id, intent, 0));
                    mNotificationMgr.notify(item.id, n);
                }
            }
        } catch (Exception e) {
        	LogUtils.error(e.toString(), e);
        } finally {
        	if (c != null)
        		c.close();
        }
    }
    
    private String formatProgress(long max, long progress) {
    	
    	// Guards the division below; a zero or negative total shows no progress text.
    	if (max <= 0)
    		return "";

    	long m = max;
    	long p = progress;
    	
    	// Integer percent, truncated: 50 of 200 gives 25, 1 of 3 gives 33; the result is both
    	// sizes via Formatter.formatFileSize, then two spaces and the percent.
    	long percentage = p * 100 / m;
    	
    	return android.text.format.Formatter.formatFileSize(context, p) + "/" + 
    			android.text.format.Formatter.formatFileSize(context, m) + "  "+ percentage + "%" ;
    }

	/**
	 * Builds the same notification as updateActiveNotification but from an in-memory task, so the
	 * text reflects info's fields rather than the database; null info does nothing and failures
	 * are only logged.
	 */
	public void updateNotification(DownloadInfo info) {
		if(info==null)return;
        try {
	        Notification n = new Notification();
	        if (defaulticon > 0)
	            n.icon = DownloadNotification.defaulticon;
	        n.flags |= Notification.FLAG_ONGOING_EVENT;
	        n.flags |= Notification.FLAG_AUTO_CANCEL;
	    	
	        Intent intent = new Intent("android.intent.action.DOWNLOAD_LIST_PPTV");
	        intent.setClassName(context, DownloadReceiver.class.getName());
	        intent.putExtra("_id", info.mId);
	        intent.putExtra("mimetype", info.mMimeType);
	        
	        n.setLatestEventInfo(context, info.mTitle, formatProgress(info.mTotalBytes,info.mCurrentBytes),PendingIntent.getBroadcast(context, info.mId, intent, 0));
	        mNotificationMgr.notify(info.mId, n);
        }catch (Exception e) {
        	LogUtils.error("notification error "+e);
        }
	}
	
    public static void notifyNum(Context mContext) {
		Intent i = new Intent("android.intent.action.DOWNLOAD_NOTIFY_PPTV");
		mContext.sendBroadcast(i);
    }
	
    public void updateNotification() {
    	updateActiveNotification();
    	notifyNum(context);
    }

	/**
	 * filename is passed as a package name to getInstallerPackageName and matched against the
	 * app_package column; nothing happens unless the installer name starts with this app's own
	 * package name.
	 */
	public static void notifyInstall(Context context, String filename) {
		Cursor c = null;		
		try {
			String installerpackagename = context.getPackageManager().getInstallerPackageName(filename);
			LogUtils.debug("installerPackageName:"+installerpackagename);
			if(!TextUtils.isEmpty(installerpackagename)&&installerpackagename.startsWith(context.getPackageName())) {
				c = MediaQueryHelper.getInstance(context).query(
	            		new String[]{"_id", 
	                                 "title",
	                                 "channel_type",
	                                 "app_sid"}, 
	        			"app_package =? ", 
	        			new String[]{filename}, 
	        			null);
	
				if (c != null) {
					
					// Only the first matching row is used.
					if (c.moveToFirst()) {
						NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						int id = c.getInt(0);
						String title = c.getString(1);
		            	
		            	Notification n = new Notification();
		            	if (defaulticon > 0)
		            		n.icon = defaulticon;
		            	n.flags |= Notification.FLAG_AUTO_CANCEL;
		            	// DEFAULT_ALL turns on the default sound, vibration and lights; the text
		            	// tells the user installation finished and to tap to open.
		            	n.defaults = Notification.DEFAULT_ALL;

		            	Intent intent = new Intent("android.intent.action.DOWNLOAD_APP_OPEN_PPTV");
		        		intent.setClassName(context, DownloadReceiver.class.getName());
		        		intent.putExtra("_id", id);
		            	
		            	n.setLatestEventInfo(context, title, "已安装完成，请点击打开", PendingIntent.getBroadcast(context, id, intent, 0));
		            	nMgr.notify(id, n);
		            	
		            	String channelType = c.getString(2);
		            	if("app".equals(channelType)) {
		            		// Takes the text after the first '#', which must be non-empty and
		            		// follow at least one character: for an installer name like com.app#3
		            		// the source is 3.
		            		int index = installerpackagename.indexOf("#");
		            		if (index > 0 && index < installerpackagename.length() - 1) {
		            			AppDownloadHelper.sendDacReport(context, "install", installerpackagename.substring(index + 1), c.getString(3));
		            			saveRecomSource(context,installerpackagename.substring(index + 1));// 推荐管理源
		            		}
		            	} else if ("game".equals(channelType)) {
		            		// For games the row's app_sid (column 3) looks up the full task, whose
		            		// tjInstallsuc value is sent.
		            		DownloadInfo info = AppDownloadHelper.queryDownloadInfoBySid(context, c.getString(3));
		            		if(info!=null){
		            			DataService.appRecomDataSendBip(info.tjInstallsuc);
		            		}
		            	}
		            }
					c.close();
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		} finally {
			if (c != null)
				c.close();
		}
		
    }
	
	/**
	 * Posts an install prompt only for the row with this id whose control is 3 and whose type is
	 * an APK; any other id finds no row and posts nothing.
	 */
	public static void notifyComplete(Context context, int id) {
		Cursor c = null;
		
		try {
			c = MediaQueryHelper.getInstance(context).query(
            		new String[]{"_id", 
                                 "title",
                                 "_data"}, 
        			"_id=? AND control =? AND mimetype =? ", 
        			new String[]{id+"",
        					"3", 
        					"application/vnd.android.package-archive"},
        			null);
			if (c != null) {
				if (c.moveToFirst()) {
					NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					String title = c.getString(1);
					String location = c.getString(2);
			    	
			    	Notification n = new Notification();
			    	if (defaulticon > 0)
			    		n.icon = defaulticon;
			    	n.flags |= Notification.FLAG_AUTO_CANCEL;
			    	n.defaults = Notification.DEFAULT_ALL;

			        // Tapping broadcasts the install action to DownloadReceiver with the id; the
			        // text says the download finished and asks the user to tap to install.
			        Intent intent = new Intent("android.intent.action.DOWNLOAD_APP_INSTALL_PPTV");
			        intent.setClassName(context, DownloadReceiver.class.getName());
			        intent.putExtra("_id", id);
			        
			        n.setLatestEventInfo(context, title, "下载完成，请点击安装", PendingIntent.getBroadcast(context, id, intent, 0));
			        nMgr.notify(id, n);
				}
				c.close();
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		} finally {
			if (c != null)
				c.close();
		}
	}
	
	/**
	 * Maps source codes 1 to 5 to labels for the notification bar, list, home recommendation slot,
	 * detail page recommendation slot and exit; any other code, including null, logs no event.
	 */
	private static void saveRecomSource(Context context, String source) {
		String pre = "";
		if ("1".equals(source)) {
			pre = "通知栏";
		}else if ("2".equals(source)) {
			pre = "列表";
		}else if ("3".equals(source)) {
			pre = "首页推荐位";
		}else if ("4".equals(source)) {
			pre = "详情页推荐位";
		}else if ("5".equals(source)) {
			pre = "退出";
		}
		if(!TextUtils.isEmpty(pre)) 
			AccountUtils.logEventWithValue(context, "recom_app_installed_source", pre);
	}
}
