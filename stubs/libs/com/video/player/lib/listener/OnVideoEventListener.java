// Stand-in for IVideoPlayer OnVideoEventListener: player state changes (1 preparing, 3 playing).
package com.video.player.lib.listener;

public abstract class OnVideoEventListener {
    public void onPlayerStatus(int playerState) { }
}
