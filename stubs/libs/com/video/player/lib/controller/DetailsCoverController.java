// Stand-in for IVideoPlayer DetailsCoverController: the cover image shown over the player.
package com.video.player.lib.controller;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DetailsCoverController extends FrameLayout {
    public ImageView mVideoCover;

    public DetailsCoverController(Context context) {
        // Builds only the cover image, with no playback controls.
        super(context);
        mVideoCover = new ImageView(context);
        mVideoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
