package com.zalnera.androidphone.layout;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.zalnera.android.data.carrier.unicom.NetworkSettings;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.videoplayer.PlaybackCallback;

/**
 * Base controller whose hooks are empty. Only onPlayComplete, the mode helpers, the battery icon
 * and the network icon have behavior here.
 */
public class MediaControllerBase extends RelativeLayout implements PlaybackCallback {

	public boolean isLocked;
	public ImageView networkIcon;
	public MediaControllerBase$IControlCall controlCall;
	protected MediaControllerBase$ControllerMode mode = MediaControllerBase$ControllerMode.NONE;
	
	public MediaControllerBase(Context context) {
		super(context);
	}
	
	public MediaControllerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MediaControllerBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public void setControlCall(MediaControllerBase$IControlCall controlCall) {
		this.controlCall = controlCall;
	}

	public void setTitle(String title) {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onPlayComplete(boolean completed) {

		// A completed play shows the controls and any other end hides them. Both are no-ops unless
		// a subclass overrides them.
		if (completed) {
			showControls();
		} else {
			hideControls();	
		}
	}

	@Override
	public void onPlayStart() {
	}

	public void onPlayEnd() {
	}

	
	/**
	 * Returns true only when the mode really changes; the new mode is stored either way.
	 */
	public boolean setMode(MediaControllerBase$ControllerMode mode) { 
		boolean change = (this.mode != mode);
		this.mode = mode;
		return change;
	}

	@Override
	public void onPlayProgress(int position) {
	}

	@Override
	public void onPlayError(int fatal, int detail0, int detail1) {
	}

	public void hideControls() {
	}

	public void showControls() {
	}

	public void onPause() {
	}

	/**
	 * Not charging, full and discharging share the plain icon. Unknown or any other status gets
	 * the unknown icon.
	 */
	protected int getBatteryIcon(int status) {
		int iconResource;
		switch (status) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				iconResource = R.drawable.stat_sys_battery_charge;
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			case BatteryManager.BATTERY_STATUS_FULL:
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				iconResource = R.drawable.stat_sys_battery;
				break;
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
			default:
				iconResource = R.drawable.stat_sys_battery_unknown;
				break;
		}
		return iconResource;
	}
	
	@Override
	public void onStatusChanged(int what) {
	}

	public boolean isFullMode() {
		return (MediaControllerBase$ControllerMode.FULL == mode);
	}
	
	public boolean isHalfMode() {
		return (MediaControllerBase$ControllerMode.HALF == mode);
	}

	public boolean isRadioMode() {
		return (MediaControllerBase$ControllerMode.RAIDO == mode);
	}

	public Button getFullscreenButton() {
		return null;
	}

	/**
	 * The icon shows only on a mobile network, with the Unicom icon for Unicom users. It is hidden
	 * on other networks or when a subclass asks. A null networkIcon makes this a no-op.
	 */
	protected void updateNetworkIcon() {
        if (shouldHideNetworkIcon()) {
            if (networkIcon != null)
                networkIcon.setVisibility(View.GONE);
        } else {
            if (networkIcon != null) {
                if (NetworkUtils.isMobileNetwork(getContext())) {
                    if (NetworkSettings.isUnicomUser(getContext())) {
                        networkIcon.setImageResource(R.drawable.player_unicom);
                        networkIcon.setVisibility(View.VISIBLE);
                    } else {
                        networkIcon.setImageResource(R.drawable.player_3g);
                        networkIcon.setVisibility(View.VISIBLE);
                    }

                } else {
                    networkIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Subclasses override this to always hide the network icon.
     */
    protected boolean shouldHideNetworkIcon() {
        return false;
    }

	public int getDefaultMode() {
		return -1;
	}
}
