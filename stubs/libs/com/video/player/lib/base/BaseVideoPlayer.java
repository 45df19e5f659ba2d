// Stand-in for IVideoPlayer BaseVideoPlayer: a surface frame under a cover controller; nothing is decoded, starting reports preparing then playing.
package com.video.player.lib.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.video.player.lib.listener.OnVideoEventListener;

public abstract class BaseVideoPlayer<V, C extends View, G> extends FrameLayout {
    public static final int STATE_PREPARING = 1, STATE_PLAYING = 3;

    public FrameLayout mSurfaceView;
    private C mCoverController;
    private OnVideoEventListener mEventListener;
    private String mDataSource;

    public BaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new FrameLayout(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public C getCoverController() { return mCoverController; }

    public void setVideoCoverController(C controller, boolean autoCreateDefault) {
        if (mCoverController != null) removeView(mCoverController);
        mCoverController = controller;
        if (controller != null) addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnVideoEventListener(OnVideoEventListener listener) { mEventListener = listener; }

    /** Only the url matters here: title and id are for the real player's own UI. */
    public void setDataSource(String dataSource, String title, String videoId) { mDataSource = dataSource; }

    /** Global (floating window) playback, the working flag and the params tag have no effect without a real player. */
    public void setGlobaEnable(boolean enable) { }
    public void setPlayerWorking(boolean working) { }
    public void setParamsTag(Object paramsTag) { }

    public void startPlayVideo() {
        if (mDataSource == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEventListener == null) return;
                mEventListener.onPlayerStatus(STATE_PREPARING);
                mEventListener.onPlayerStatus(STATE_PLAYING);
            }
        });
    }
}
