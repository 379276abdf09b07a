/*
 * On each frame, writes interpolated values into the view's layout params and asks for a new
 * layout, so the view really moves and resizes rather than being drawn transformed.
 */
package com.minevel.Views;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view's layout width, height, left and top margins from the "from" values to the "to"
 * values. The view's layout params must be MarginLayoutParams.
 */
public class ResizeAnimation extends Animation {
    private View view;
    private int fromWidth, fromHeight, toWidth, toHeight;
    private int fromLeft, fromTop, toLeft, toTop;

    public ResizeAnimation(View view, int fromWidth, int fromHeight, int toWidth, int toHeight, int fromLeft, int fromTop, int toLeft, int toTop) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        this.fromLeft = fromLeft;
        this.fromTop = fromTop;
        this.toLeft = toLeft;
        this.toTop = toTop;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Linear in interpolatedTime, each step truncated toward zero: from 648 to 720 at 0.5
        // gives 684, and 1.0 gives exactly the target.
        params.width = fromWidth + (int) ((toWidth - fromWidth) * interpolatedTime);
        params.height = fromHeight + (int) ((toHeight - fromHeight) * interpolatedTime);
        params.leftMargin = fromLeft + (int) ((toLeft - fromLeft) * interpolatedTime);
        params.topMargin = fromTop + (int) ((toTop - fromTop) * interpolatedTime);
        // Changing the params alone does not lay the view out again.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that this animation changes the view's bounds.
        return true;
    }
}
