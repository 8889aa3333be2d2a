// Stand-in for android.ppmedia.MediaPlayer, the native player of the outside player SDK.
// Playback is handed on to android.media.MediaPlayer, whose callbacks are reported as this
// player's.
package android.ppmedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();

    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(mp -> l.onCompletion(this));
    }

    public void setOnErrorListener(OnErrorListener l) {
        player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener((mp, w, h) -> l.onVideoSizeChanged(this, w, h));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(mp -> l.onSeekComplete(this));
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    /** The live flag only matters to the native player. */
    public void setDisplay(SurfaceHolder holder, boolean isLive) {
        player.setDisplay(holder);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void release() {
        player.release();
    }

    /** No audio channels are listed (see MediaInfo.getChannels), so there is none to select. */
    public void selectAudioChannel(int channel) {
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Milliseconds buffered ahead; android.media.MediaPlayer does not tell, so 0. */
    public int getBufferingTime() {
        return 0;
    }

    /** Capability bits: 1 pause, 2 seek backward, 4 seek forward; all are allowed. */
    public int flags() {
        return 7;
    }

    /** android.media.MediaPlayer gives no frames, so there is no snapshot. */
    public Bitmap getSnapShot(int width, int height, int format, int msec) {
        return null;
    }
}
