package cn.com.syrabex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/** Watermarks a photo and keeps a copy of it on the device. */
public class BitmapUtils {

    /** A copy of bitmap with text drawn at its top left; size and paddings in dp. */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap, String text, int size, int color,
                                           int paddingLeft, int paddingTop) {
        float density = context.getResources().getDisplayMetrics().density;
        return ImageUtils.addTextWatermark(bitmap, text == null ? "" : text, size * density, color,
                paddingLeft * density, paddingTop * density, false);
    }

    /** Saves bitmap as a JPEG under ZCDCIM/SHOP/ and returns its path, or null if it could not be written. */
    public static String saveBitmapToLocal(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "ZCDCIM/SHOP/IMG_" + System.currentTimeMillis() + ".jpg");
        return ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG) ? file.getAbsolutePath() : null;
    }
}
