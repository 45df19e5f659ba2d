// Stand-in for the app's UniversalVideoView copy (com.hel.videoplay): keeps the path and play state and tells its callback; nothing is decoded.
package com.hel.videoplay;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalVideoView extends FrameLayout {
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private boolean playing;

    public UniversalVideoView(Context context) { this(context, null); }
    public UniversalVideoView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /** The controller is a plain view here; it needs no link to the player. */
    public void setMediaController(UniversalMediaController controller) { }

    public void setVideoViewCallback(VideoViewCallback callback) { this.callback = callback; }

    /** No media is decoded, so playback never completes. */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) { }

    /** Nothing is decoded, so the path is not opened. */
    public void setVideoPath(String path) { }
    public boolean isPlaying() { return playing; }

    public void start() {
        playing = true;
        if (callback != null) callback.onStart(null);
    }

    public void pause() {
        playing = false;
        if (callback != null) callback.onPause(null);
    }

    public void setFullscreen(boolean fullscreen) {
        if (callback != null) callback.onScaleChange(fullscreen);
    }
}
