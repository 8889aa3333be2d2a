/*
 * Fullscreen, keep-screen-on base activity that plays a video handed to it by a VIEW intent and
 * finishes when the intent cannot be played. onCreate runs initView before handleIntent, so
 * subclasses must assign videoView and mediaLoading there for the URI to be opened. Activity
 * lifecycle callbacks drive the view: pause suspends it, resume pauses it under the lock screen,
 * and destroy releases it and unregisters the user-present receiver.
 */
package com.zalnera.player;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;

/**
 * Base Activity for video playback.
 */
public abstract class BasePlayerActivity extends BaseActivity implements CompletionListener, ErrorListener, PreparedListener,
		SeekCompleteListener {

	/**
	 * Registered in onCreate and unregistered in releasePlayer, so it lives for the whole
	 * activity.
	 */
	private BroadcastReceiver userPresentReceiver = new UserPresentReceiver(
			this);

	public static final boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (km.inKeyguardRestrictedInputMode()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null-guarded because videoView is only set by the subclass in initView.
	 */
	final void pausePlayback() {
		if (null != videoView) {
			videoView.pause();
		}
	}

	protected BaseVideoView videoView;
	protected BaseMediaLoading mediaLoading;

	protected abstract void initView();

	/**
	 * Errors are swallowed; a failed registration only makes the later unregister throw, which is
	 * also swallowed.
	 */
	protected void registerUserPresentReceiver() {
		try {
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(userPresentReceiver, localIntentFilter);
		} catch (Exception e) {
		}
	}

	protected void releasePlayer() {
		if (videoView != null) {
			videoView.release();
		}
		unregisterUserPresentReceiver();
	}

	protected void unregisterUserPresentReceiver() {
		try {
			unregisterReceiver(userPresentReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns true only for ACTION_VIEW with a non-null URI whose scheme is exactly "file" or
	 * "http". For example, an https URI returns false and the activity finishes. It returns true
	 * even when videoView is null.
	 */
	protected boolean handleIntent() {
		boolean b = false;
		Intent intent = getIntent();
		if (intent != null) {
			if (mediaLoading != null) {
				mediaLoading.setMessage("");
			}
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = getIntent().getData();
				if (uri != null) {
					LogUtils.error("uri:" + uri);
					String scheme = uri.getScheme();
					if ("file".equals(scheme) || "http".equals(scheme)) {
						if (this.videoView != null) {
							videoView.open(null, uri);
						}
						b = true;
					}
				}
			}
		}

		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are requested before initView, because they must be set before content
		// is added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		// The receiver is still registered after finish, and onDestroy unregisters it.
		if (!this.handleIntent()) {
			finish();
		}
		registerUserPresentReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.error("onDestroy");
		releasePlayer();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handleIntent reads getIntent, so the new intent must replace the old one first.
		setIntent(intent);
		if (null != videoView) {
			// Releases the current playback before the new URI is opened.
			videoView.release();
		}
		if (!this.handleIntent()) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.error("onPause");
		if (videoView != null) {
			videoView.suspend();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.error("onResume");
		// Resuming while the lock screen is shown pauses the video instead of letting it play.
		if (isKeyguardLocked(this)) {
			pausePlayback();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.error("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.error("onStop");
	}

}
