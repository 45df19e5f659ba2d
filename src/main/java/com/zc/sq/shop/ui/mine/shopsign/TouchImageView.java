/*
 * Adds pinch zoom and one-finger panning to an image view. It switches the view to a matrix scale
 * type on the first zoom and edits that matrix afterwards. The scale listener and the drag code in
 * onTouchEvent both write the same matrix, and the moved flag tells the touch-up handler whether
 * the gesture was a tap.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** 可双指缩放、单指拖动的 ImageView（PhotoActivity 查看大图）；未缩放时单击照常触发点击。 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean moved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom to between 1x and 4x and turns it into a step relative to
                // the current scale. For example, at scale 3 a detector factor of 2 asks for 6,
                // which clamps to 4, giving a step of 4/3.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                if (scale == 1f) {
                    // Copies the matrix the view was already drawing with, so the first zoom
                    // starts from the image as it currently appears on screen.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                moved = true;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning works only while zoomed in and not during a pinch. The last position is
                // updated either way, so the next drag does not jump.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    moved = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A drag or a pinch suppresses the click, so only a still tap reaches
                // performClick.
                if (!moved) performClick();
                break;
        }
        return true;
    }
}
