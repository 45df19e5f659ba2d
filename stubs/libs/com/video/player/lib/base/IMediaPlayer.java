// Stand-in for IVideoPlayer IMediaPlayer: the shared player, which never has a playing TextureView to hand over.
package com.video.player.lib.base;

import android.view.TextureView;

public class IMediaPlayer {
    private static final IMediaPlayer INSTANCE = new IMediaPlayer();

    public static IMediaPlayer getInstance() { return INSTANCE; }

    public TextureView getTextureView() { return null; }

    /** Only reached with a TextureView, which this player never has. */
    public void addOnPlayerEventListener(BaseVideoPlayer<?, ?, ?> listener) { }

    public void checkedVidepPlayerState() { }
}
