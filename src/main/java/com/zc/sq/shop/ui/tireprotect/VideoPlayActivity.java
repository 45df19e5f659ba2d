/*
 * Plays one video full screen from the URL passed in the "path" Intent extra, using
 * UniversalVideoView with its UniversalMediaController. beforeSetContentView removes the title bar
 * and sets the fullscreen flag before the layout is attached. onCreate closes at once with a toast
 * when no path is given. Otherwise it links the controller to the view, starts playback and defers
 * setting the video source to a runnable posted to the layout. onScaleChange tracks the view's
 * fullscreen state so that Back leaves fullscreen before it closes the screen.
 */
package com.zc.sq.shop.ui.tireprotect;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hel.videoplay.UniversalMediaController;
import com.hel.videoplay.UniversalVideoView;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;

import org.jetbrains.annotations.Nullable;

public class VideoPlayActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback  {

    private static final String TAG = "MainActivity";
    /**
     * Empty until onCreate copies the path extra into it; read by the runnable posted in
     * setVideoAreaSize.
     */
    private String VIDEO_URL = "";
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    private View mVideoLayout;
    /**
     * Written only by onScaleChange and read by onBackPressed.
     */
    private boolean isFullscreen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    public void beforeSetContentView() {
        // Window features must be requested before the content view is set, which is why this runs
        // in this hook and not after super.onCreate.
        super.beforeSetContentView();
        // 设置没标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
          String path = intent.getStringExtra("path");
          // Only null is rejected; an empty string passes and is given to the player as the path.
          if(path == null){
              showToast("视频地址为空");
              finish();
              return;
          }
        VIDEO_URL = path;
        mVideoLayout = findViewById(R.id.video_layout);
        // 播放器
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        // 视频控件
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        // 设置视频控件的大小
        setVideoAreaSize();

        mVideoView.setVideoViewCallback(this);
        // Called before the runnable posted in setVideoAreaSize has set the video path.
        mVideoView.start();

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // Pauses only while playing, so a paused or not-yet-prepared video is left as it is.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    private void setVideoAreaSize() {
        // Posting runs this on the UI thread after onCreate returns and pending layout work is
        // done, so the resize and setVideoPath happen then.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                // Both dimensions match the parent, so the video area fills the fullscreen window.
                videoLayoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Stored so that onBackPressed can leave fullscreen instead of closing the activity.
        this.isFullscreen = isFullscreen;
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // 视频开始/继续播放
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// 视频开始缓冲
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// 视频缓冲结束
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // When isFullscreen is true, Back only asks the view to leave fullscreen and the activity
        // stays open; otherwise it closes as usual.
        if ( this.isFullscreen ) {
             mVideoView.setFullscreen(false);
        } else {
             super.onBackPressed();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
