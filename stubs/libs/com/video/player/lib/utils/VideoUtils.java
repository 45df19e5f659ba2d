// Stand-in for IVideoPlayer VideoUtils: screen width.
package com.video.player.lib.utils;

import android.content.Context;

public class VideoUtils {
    private static final VideoUtils INSTANCE = new VideoUtils();

    public static VideoUtils getInstance() { return INSTANCE; }

    public int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
}
