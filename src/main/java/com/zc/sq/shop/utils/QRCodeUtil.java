/*
 * Renders text as a QR code bitmap with ZXing. The short overload fills in UTF-8, error correction
 * H, margin 2, and black on white. The full overload builds encode hints, encodes the text to a
 * bit matrix, and copies each cell into an ARGB pixel array. It returns null for empty content, a
 * non-positive size, or an encoding failure.
 */
package com.zc.sq.shop.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, @Nullable String character_set, @Nullable String error_correction, @Nullable String margin, @ColorInt int color_black, @ColorInt int color_white) {
        if (!TextUtils.isEmpty(content)) {
            if (widthPix > 0 && heightPix > 0) {
                try {
                    // Each hint is added only when its string is non-empty, so a null or empty
                    // argument leaves ZXing's own default for that hint.
                    Hashtable<EncodeHintType, String> hst = new Hashtable();
                    if (!TextUtils.isEmpty(character_set)) {
                        hst.put(EncodeHintType.CHARACTER_SET, character_set);
                    }
                    if (!TextUtils.isEmpty(error_correction)) {
                        hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
                    }
                    if (!TextUtils.isEmpty(margin)) {
                        hst.put(EncodeHintType.MARGIN, margin);
                    }

                    QRCodeWriter writer = new QRCodeWriter();
                    BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
                    int[] pixels = new int[widthPix * heightPix];
                    for (int y = 0; y < heightPix; y++) {
                        for (int x = 0; x < widthPix; x++) {
                            if (matrix.get(x, y)) {
                                // Pixels are stored row by row: with width 200, the pixel at x=5,
                                // y=3 lands at index 3*200+5 = 605.
                                pixels[y * widthPix + x] = color_black;
                            } else {
                                pixels[y * widthPix + x] = color_white;
                            }
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                    // The stride equals the width because the pixel array has no padding between
                    // rows.
                    bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                    return bitmap;
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
