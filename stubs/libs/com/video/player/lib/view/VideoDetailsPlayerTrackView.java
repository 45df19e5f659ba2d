// Stand-in for IVideoPlayer VideoDetailsPlayerTrackView: the details-page player view.
package com.video.player.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.video.player.lib.base.BaseVideoPlayer;
import com.video.player.lib.controller.DetailsCoverController;

public class VideoDetailsPlayerTrackView extends BaseVideoPlayer<Object, DetailsCoverController, Object> {
    public VideoDetailsPlayerTrackView(Context context) { this(context, null); }
    public VideoDetailsPlayerTrackView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public VideoDetailsPlayerTrackView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
