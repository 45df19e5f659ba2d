// Stand-in for the app's UniversalMediaController copy (com.hel.videoplay): the control bar area, empty here.
package com.hel.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {
    public UniversalMediaController(Context context) { this(context, null); }
    public UniversalMediaController(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
