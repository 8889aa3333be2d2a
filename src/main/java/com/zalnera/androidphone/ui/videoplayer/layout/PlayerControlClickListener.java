/*
 * Handles clicks on all of the player's control buttons, choosing a branch by view id and acting
 * on the owning VideoPlayerController, its `controller` view object and its `controlCall` playback
 * object. The branches cover back, play/pause, the screen-mode toggle, next, the quality menu, the
 * related list, DLNA start and stop, the menus, danmu on/off and send, the shotcut button and the
 * lock. Many branches call controller.controller.isPlaying() first and discard its result. The
 * danmu toggle changes the controller's danmuMode and also saves the new state to
 * PlayerPreferences.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

import com.android.pplauncher3.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.prefs.PlayerPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.DanmuSwitch;

import java.util.ArrayList;
import java.util.List;

class PlayerControlClickListener implements View.OnClickListener {
    final VideoPlayerController controller;

    PlayerControlClickListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.player_back) {
            controller.onBackClick();
        } else if (view.getId() == R.id.player_play) {
            controller.controller.isPlaying();
            // Play/pause only toggles when updates are enabled and the controller is busy;
            // otherwise the button retries playback. The view's lock is set to false before
            // pausing and to true before resuming.
            if (controller.updateEnabled && controller.isBusy()) {
                if (controller.controlCall.isPlaying()) {
                	AccountUtils.logEventWithValue(controller.getContext(), "play_pause_switch", "pause");
                	controller.controller.setLocked(false);
                    controller.controlCall.pause();
                } else {
                	AccountUtils.logEventWithValue(controller.getContext(), "play_pause_switch", "play");
                	controller.controller.setLocked(true);
                    controller.controlCall.resume();
                }
            } else {
                controller.controlCall.retry();
            }
        } else if (view.getId() == R.id.player_halffull) {
            controller.controller.isPlaying();
            if (controller.updateEnabled) {
                controller.toggleMode();
            }
        } else if (view.getId() == R.id.player_next) {
            controller.controller.isPlaying();
            controller.controlCall.playNext();
        } else if (view.getId() == R.id.player_quality) {
            controller.controller.isPlaying();
            List<String> definitionOptions = new ArrayList<String>();
            List<Integer> definitionValues = new ArrayList<Integer>();
            // Builds two parallel lists from highest quality (4) to lowest (1), with index
            // tracking list position. For example, if only 3 and 1 are available and 1 is current,
            // options are [high, low], values are [3, 1] and selected is 1. If the current quality
            // is not offered, selected stays -1.
            int index = 0, selected = -1, value = controller.controlCall.getQuality();
            if (controller.controlCall.hasQuality(4)) {
                if (value == 4) selected = index;
                definitionOptions.add(controller.getContext().getString(R.string.player_quality_bd));
                definitionValues.add(4);
                index++;
            }
            if (controller.controlCall.hasQuality(3)) {
                if (value == 3) selected = index;
                definitionOptions.add(controller.getContext().getString(R.string.player_quality_high));
                definitionValues.add(3);
                index++;
            }
            if (controller.controlCall.hasQuality(2)) {
                if (value == 2) selected = index;
                definitionOptions.add(controller.getContext().getString(R.string.player_quality_middle));
                definitionValues.add(2);
                index++;
            }
            if (controller.controlCall.hasQuality(1)) {
                if (value == 1) selected = index;
                definitionOptions.add(controller.getContext().getString(R.string.player_quality_low));
                definitionValues.add(1);
                index++;
            }
            // The quality menu is shown only when at least one quality is available, with the
            // controls hidden first.
            if (definitionOptions != null && !definitionOptions.isEmpty()) {
                controller.hideControls();
                controller.controller.setTrackOptions(selected, definitionValues, definitionOptions);
            }
        } else if (R.id.player_select == view.getId()) {
            // The related list loads only when autoplay is enabled; otherwise the click does
            // nothing.
            if (controller.autoPlayEnabled) {
                controller.loadRelated();
            }
        } else if (R.id.player_dlna == view.getId()) {
            // Stops casting if it is active and starts it if not; in both cases the click is
            // counted afterwards.
            if (controller.controlCall.isDlnaActive()) {
                controller.hideControls();
                controller.controller.onStop();
            } else {
                controller.controlCall.startDlna();
            }
            VideoPlayerController.countDlnaUse(controller.getContext());
            //控制投屏界面显示
        } else if (R.id.dlna_pull == view.getId()) {
            controller.controller.isPlaying();
            // Stops casting and then ends the seek state on the controller.
            controller.controlCall.stopDlna(); // 收屏
            controller.endSeek();
        } else if (R.id.player_menus == view.getId()) {
            controller.hideControls();
            controller.controller.toggleControls();
        } else if (R.id.player_danmubtn == view.getId()) {//弹幕显示按钮
            // Anything other than ON or OFF is logged and leaves the mode unchanged. In all three
            // cases the view is told the resulting mode, and the preference is saved as the string
            // "true" or "false".
            if (controller.danmuMode == DanmuSwitch.ON) { //当前是bulletOn状态,切换到bulletOff状态;当前是bulletOff状态,切换到bulletOn状态
                controller.danmuMode = DanmuSwitch.OFF;
                controller.controlCall.setDanmuEnabled(false);
                PlayerPreferences.setDanmuOn(controller.getContext(), "false");
            } else if (controller.danmuMode == DanmuSwitch.OFF) {
                controller.danmuMode = DanmuSwitch.ON;
                controller.controlCall.setDanmuEnabled(true);
                PlayerPreferences.setDanmuOn(controller.getContext(), "true");
            } else {
                LogUtils.error("~~danmu btn error~~");
            }
            controller.controller.setDanmuListener(controller.danmuMode);
        } else if(R.id.player_danmu_send == view.getId()){//弹幕发送按钮  
        	 controller.controlCall.sendDanmu();
        } else if(R.id.player_shotcut == view.getId()) {//截屏按钮
        	 // This button calls onBackPressed on the view object.
        	 controller.controller.onBackPressed();
        } else if(R.id.player_lockbtn == view.getId()) {//锁屏按钮
        	 // Toggles the lock first, so the controls are enabled from the new lock state, and
        	 // then hides and shows the controls in that order.
        	 controller.controlCall.toggleLock();
        	 controller.controller.setControlsEnabled(controller.controlCall.isLocked());
        	 controller.hideControls();
        	 controller.showControls();
        }
    }
}
