// Stand-in for IVideoPlayer VideoPlayerManager: global player settings; no window or orientation handling, so back is never consumed.
package com.video.player.lib.manager;

public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public static VideoPlayerManager getInstance() { return INSTANCE; }

    public void setVideoDisplayType(int displayType) { }
    public VideoPlayerManager setLoop(boolean loop) { return this; }
    public void setPlayerActivityClassName(String className) { }
    public void onResume() { }
    public void onPause() { }
    public boolean isBackPressed() { return true; }
    public void onDestroy() { }
}
