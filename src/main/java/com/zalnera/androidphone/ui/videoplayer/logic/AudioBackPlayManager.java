/*
 * Manages audio-only background playback for one VideoPlayerFragment at a time. It keeps that
 * fragment, shows an ongoing notification whose buttons send broadcasts to AudioBackPlayReceiver,
 * and starts or stops AudioBackService along with it. It also registers a call-state listener that
 * pauses and resumes the fragment. The fragment, the notificationShown flag, the application
 * context and the pausedByCall flag are shared by these methods and by the listener and receiver.
 * showNotification and both phone-listener methods act only for the current fragment (or, for the
 * listener methods, when none is set), so setFragment must run first.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.pplauncher3.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;

public class AudioBackPlayManager {
	
	public static final String PLAY_START_INTENT = "com.zalnera.androidphone.playstart";
	public static final String PLAY_NEXT_INTENT = "com.zalnera.androidphone.playnext";
	public static final String PLAY_CLOSE_INTENT = "com.zalnera.androidphone.playclose";
	
	/**
	 * The fragment that owns background playback; the phone listener and the receiver read it
	 * directly and treat null as no player.
	 */
	VideoPlayerFragment fragment;
	private boolean phoneListening;
	private Context appContext;
	private boolean notificationShown;
	/**
	 * Set only by pauseForCall, so a call never resumes playback that the user had paused.
	 */
	boolean pausedByCall;	//保存因来电被暂停的播放状态
	private PhoneStateListener phoneStateListener = new AudioBackPhoneStateListener(
			this);
	
	private static AudioBackPlayManager instance;
	
	private AudioBackPlayManager() {
		
	}
	
	public static AudioBackPlayManager getInstance() {
		if (instance == null) {
			synchronized (AudioBackPlayManager.class) {
				if (instance == null) {
					instance = new AudioBackPlayManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Pauses only a prepared player that is actually playing, and only once per call, because the
	 * ringing and off-hook states both arrive here.
	 */
	protected void pauseForCall() {
		if (!pausedByCall && fragment != null 
				&& fragment.isPlayerAvailable()
				&& fragment.isPlayerPrepared()
				&& fragment.isPlaying()) {
			pausedByCall = true;
			fragment.pause();
		}
	}
	
	/**
	 * appContext is set only by showNotification, which also sets notificationShown, so a shown
	 * notification always has a context to cancel it with.
	 */
	private void cancelNotificationIfShowing() {
		if (notificationShown && appContext != null) {
			stopAudioBack(appContext);
		}
	}
	
	/**
	 * Returns false without touching the notification when vp is not the current fragment, so a
	 * stale fragment cannot overwrite the controls.
	 */
	public boolean showNotification(VideoPlayerFragment vp, Context context, String title, boolean isPlaying) {
		if (fragment != vp) {
            return false;
        } else {
        	LogUtils.error("~~~~~send notify~~~~~");
            appContext = context.getApplicationContext();
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            notification.icon = R.drawable.icon;
            notification.defaults = 0;
            notification.flags |= 2;
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.voiceplayer_notification);
            if (!TextUtils.isEmpty(title)) {
            	notification.contentView.setTextViewText(R.id.title, title);
            }
            if(isPlaying) {
            	notification.contentView.setImageViewResource(R.id.play, R.drawable.player_pause);
            } else {
            	notification.contentView.setImageViewResource(R.id.play, R.drawable.player_play);
            }
            
            Intent broadcastIntent = new Intent(PLAY_START_INTENT);  
            broadcastIntent.setClass(context, com.zalnera.androidphone.ui.videoplayer.logic.AudioBackPlayReceiver.class);
            // The three broadcasts share request code 0 but carry different actions, so each
            // button gets its own PendingIntent.
            PendingIntent viewIntentStart = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentView.setOnClickPendingIntent(R.id.play, viewIntentStart);
            
            broadcastIntent = new Intent(PLAY_NEXT_INTENT);  
            broadcastIntent.setClass(context, com.zalnera.androidphone.ui.videoplayer.logic.AudioBackPlayReceiver.class);
            PendingIntent viewIntentNext = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentView.setOnClickPendingIntent(R.id.next, viewIntentNext);
            
            // The next button is hidden when there is nothing to play next, checking the play list
            // in play-list mode and the following video otherwise.
            if (fragment.isPlayListMode()) {
            	if (!fragment.hasNextInPlayList()) {
            		notification.contentView.setViewVisibility(R.id.next, View.GONE);
            	}
            } else {
            	if (!fragment.hasNextVideo()) {
            		notification.contentView.setViewVisibility(R.id.next, View.GONE);
            	}
            }
            

            broadcastIntent = new Intent(PLAY_CLOSE_INTENT);  
            broadcastIntent.setClass(context, com.zalnera.androidphone.ui.videoplayer.logic.AudioBackPlayReceiver.class);
            PendingIntent viewIntentClose = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentView.setOnClickPendingIntent(R.id.close, viewIntentClose);
            
            Intent intent = new Intent(context, ChannelDetailActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // This tag and id pair must match the one cancelled in stopAudioBack.
            nm.notify("PLAY_NOTIFY", 1656, notification);
            boolean playingNotifyOld = notificationShown;
            notificationShown = true;
            // The service is started only when the notification changes from hidden to shown, so
            // refreshing the play and pause icon does not restart it.
            if (!playingNotifyOld) {
                Intent nmIntent = new Intent(context, AudioBackService.class);
                context.startService(nmIntent);
            }
            return true;
        }
    }
	
	/**
	 * A null context does nothing, and in that case notificationShown stays true.
	 */
	public void stopAudioBack(Context context) {
		if (context != null) {
			notificationShown = false;
			NotificationManager nm = ((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE));
			nm.cancel("PLAY_NOTIFY", 1656);
			Intent stopIntent = new Intent(context, AudioBackService.class);
			context.stopService(stopIntent);
		}
	}
	
	public void registerPhoneListener(Context context, VideoPlayerFragment vp) {
		// phoneListening guards against registering the same listener twice. Registration happens
		// when no fragment is set yet, or when vp is the current one.
		if (!phoneListening && context != null) {
			if (fragment == null) {
				phoneListening = true;
				((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE)).listen(
						phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				
				 LogUtils.error("~~~phone reg ~~~");
			} else if(vp == fragment){
				phoneListening = true;
				((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE)).listen(
						phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				
				 LogUtils.error("~~~phone reg ~~~");
			}
		}
	}
	
	public void setFragment(VideoPlayerFragment vp) {
		if (vp != null) {
			// A different, non-null fragment replacing the current one stops the old fragment's
			// background play first. Passing null just drops the reference without stopping
			// anything.
			if (fragment != null && fragment != vp) {
				//停掉以前的
				fragment.stopBackgroundPlay();
			}
		}
		fragment = vp;
	}
	
	/**
	 * Stops and drops the current fragment, then removes the notification and service if they are
	 * showing.
	 */
	public void clearFragment() {
		if (fragment != null) {
			fragment.stopBackgroundPlay();
			fragment = null;
		}
		cancelNotificationIfShowing();
	}
	
	public void unregisterPhoneListener(Context context, VideoPlayerFragment vp) {
		if (phoneListening && context != null) {
			if (fragment == null) {
				phoneListening = false;
				((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE)).listen(
						phoneStateListener, PhoneStateListener.LISTEN_NONE);
				// Clearing the flag here keeps a stale call pause from resuming playback after
				// listening starts again.
				pausedByCall = false;
				
				 LogUtils.error("~~~phone unreg ~~~");
			} else if(vp == fragment){
				phoneListening = false;
				((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE)).listen(
						phoneStateListener, PhoneStateListener.LISTEN_NONE);
				pausedByCall = false;
				
				 LogUtils.error("~~~phone unreg ~~~");
			}
		}
	}
	
	public void detachFragment(VideoPlayerFragment vp) {
		// vp's background play is always stopped, but the notification is removed only when vp is
		// the current fragment.
		if (vp != null) {
			vp.stopBackgroundPlay();
			if (fragment == vp) {
				fragment = null;
				cancelNotificationIfShowing();
			}
		}
	}
	
	/**
	 * 如果是当前的fragment，则去掉Notification
	 */
	public void updateNotificationFor(VideoPlayerFragment owner) {
		// Another fragment's call here leaves the current notification untouched.
		if (fragment == owner) {
			cancelNotificationIfShowing();
		}
	}
	
	public boolean isNotificationShowing() {
		return notificationShown;
	}

	public VideoPlayerFragment getFragment() {
		return fragment;
	}
}
