// Stand-in for lzy ImagePicker CropImageView: only its crop-box shapes are used.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Style { RECTANGLE, CIRCLE }

    public CropImageView(Context context) { super(context); }
}
