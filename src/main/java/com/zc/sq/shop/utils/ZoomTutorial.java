/*
 * Moves one expanded view between a thumbnail's on-screen rectangle and the container's rectangle
 * by animating X, Y and scale. zoomImageFromThumb must come first, because it stores the thumbnail
 * that closeZoomAnim falls back to. Only one animation runs at a time, since starting one cancels
 * the previous. The listener hears onExpanded or onThumbed when an animation ends uncanceled or is
 * skipped.
 */
package com.zc.sq.shop.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;

/**
 * Zooms the expanded view (the big-image pager) out of a thumbnail to the container's bounds, and back into the
 * grid cell of a position when it closes.
 */
public class ZoomTutorial {
    private static final long DURATION = 300;
    private final View container;
    private final View expandedView;
    private View thumbView;
    /**
     * Holds the running animation, or null, so that a new zoom can cancel it.
     */
    private Animator currentAnimator;
    private OnZoomListener listener;

    public interface OnZoomListener {
        void onExpanded();

        void onThumbed();
    }

    public ZoomTutorial(View container, View expandedView) {
        this.container = container;
        this.expandedView = expandedView;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        this.listener = listener;
    }

    public void zoomImageFromThumb(View thumb) {
        thumbView = thumb;
        expandedView.setVisibility(View.VISIBLE);
        animate(thumb, true);
    }

    /** Shrinks back into the cell at position of the thumbnail's grid (or the thumbnail itself), then hides. */
    public void closeZoomAnim(int position) {
        View target = thumbView;
        if (thumbView != null && thumbView.getParent() instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) thumbView.getParent();
            // Grid children exist only for visible rows, so the child index is the position minus
            // the first visible position: position 7 with first visible 4 is child 3. An
            // off-screen position gives null and keeps the thumbnail as target.
            View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
            if (cell != null) {
                target = cell;
            }
        }
        animate(target, false);
    }

    private void animate(View thumb, final boolean expand) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        Rect thumbBounds = new Rect();
        Rect fullBounds = new Rect();
        Point offset = new Point();
        container.getGlobalVisibleRect(fullBounds, offset);
        // Skips the animation when the target or the container is not visible, and applies the end
        // state at once.
        if (thumb == null || !thumb.getGlobalVisibleRect(thumbBounds) || fullBounds.isEmpty()) {
            done(expand);
            return;
        }
        // Moves both rectangles into coordinates relative to the container's top-left corner.
        thumbBounds.offset(-offset.x, -offset.y);
        fullBounds.offset(-offset.x, -offset.y);
        Rect from = expand ? thumbBounds : fullBounds;
        Rect to = expand ? fullBounds : thumbBounds;
        // Scaling around the top-left corner keeps X and Y as the corner the view shrinks toward.
        expandedView.setPivotX(0f);
        expandedView.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        // Each axis scales by the rectangle's size over the full size, on its own. For example, a
        // 270-wide thumbnail in a 1080-wide container starts at scale 0.25.
        set.play(ObjectAnimator.ofFloat(expandedView, View.X, from.left, to.left))
                .with(ObjectAnimator.ofFloat(expandedView, View.Y, from.top, to.top))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_X,
                        (float) from.width() / fullBounds.width(), (float) to.width() / fullBounds.width()))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_Y,
                        (float) from.height() / fullBounds.height(), (float) to.height() / fullBounds.height()));
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            // Set on cancel so that a superseded animation does not report its end.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
                if (!canceled) {
                    done(expand);
                }
            }
        });
        currentAnimator = set;
        set.start();
    }

    private void done(boolean expanded) {
        if (!expanded) {
            expandedView.setVisibility(View.GONE);
            // Resets translation and scale after a collapse, so the next zoom starts from the
            // view's laid-out position and size.
            expandedView.setTranslationX(0f);
            expandedView.setTranslationY(0f);
            expandedView.setScaleX(1f);
            expandedView.setScaleY(1f);
        }
        if (listener != null) {
            if (expanded) {
                listener.onExpanded();
            } else {
                listener.onThumbed();
            }
        }
    }
}
