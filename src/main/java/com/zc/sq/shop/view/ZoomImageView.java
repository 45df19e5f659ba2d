/*
 * Shows one image through an image matrix that the user can pinch between 1x and 4x of the fitted
 * size, double-tap to toggle between fitted and 2x, and drag once zoomed. Every touch goes to a
 * ScaleGestureDetector and a GestureDetector, whose callbacks change the shared mMatrix and mScale
 * through zoom(), fit() and apply(). apply() re-clamps the translation after each zoom or drag,
 * and fit() resets to a centred whole image whenever the drawable or view size changes. A single
 * tap does nothing until setZoomTutorial has been called, and then passes whatever setPosition
 * last stored (0 by default).
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.zc.sq.shop.utils.ZoomTutorial;

/**
 * 可双指缩放、双击放大/还原、放大后拖动的图片；单击时通过 ZoomTutorial 关闭大图
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Zoom relative to the fitted image, kept within 1 to MAX_SCALE; 1 is the fit() state, and
     * dragging only works above 1.
     */
    private float mScale = 1f;
    private ZoomTutorial mZoomTutorial;
    private int mPosition;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mZoomTutorial != null) mZoomTutorial.closeZoomAnim(mPosition);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to the fitted view; at 1 the factor 2 gives target 2,
                // zoomed around the tapped point.
                if (mScale > 1f) fit();
                else zoom(2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    public void setZoomTutorial(ZoomTutorial zoomTutorial) {
        mZoomTutorial = zoomTutorial;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Two fingers also stop the parent from intercepting, so a pinch that starts at 1x is not
        // taken as a swipe.
        if (getParent() != null && (mScale > 1f || event.getPointerCount() > 1)) {
            getParent().requestDisallowInterceptTouchEvent(true); // 放大时不让 ViewPager 翻页
        }
        // Always consuming the event keeps later moves and the final up coming to the detectors.
        return true;
    }

    /** 图片居中完整显示，缩放还原 */
    private void fit() {
        Drawable d = getDrawable();
        // mMatrix is still null if this runs from the superclass constructor, before this class's
        // fields are set; with no width yet, onSizeChanged calls fit() again after layout.
        if (mMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // CENTER uses the smaller ratio and centres: a 1000x500 image in a 500x500 view is scaled
        // 0.5 to 500x250 and moved 125 down.
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps the total scale, then posts only the ratio needed: at mScale 3 a factor 2 gives
        // target 4, so the matrix scales by 4/3 about the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        mMatrix.postScale(target / mScale, target / mScale, focusX, focusY);
        mScale = target;
        apply();
    }

    /** 修正平移：图片比 View 小则居中，否则不露出边缘 */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // r now holds the image's on-screen bounds under the current matrix.
        mMatrix.mapRect(r);
        mMatrix.postTranslate(correction(r.left, r.right, getWidth()), correction(r.top, r.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float correction(float start, float end, int size) {
        // An image no larger than the view is centred: 300 wide in 500 with left at 50 gives 200/2
        // - 50 = 50. A larger one has any edge that moved inside the view pulled back, e.g. left
        // at 20 gives -20.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
