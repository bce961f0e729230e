/*
 * A FrameLayout whose height is driven directly through its layout params. The static helpers let
 * a ValueAnimator update listener set that height on each frame.
 */
package com.solmero.android.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The head above a pull-to-refresh list: only its visible height shows, and animators drive it.
 */
public class Pull2RefreshHead extends FrameLayout {

    public Pull2RefreshHead(Context context) {
        super(context);
    }

    public Pull2RefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void onHeadAnimationUpdate(Pull2RefreshHead head, ValueAnimator animator) {
        // The value is cast through Number so both int and float animators work; intValue
        // truncates, so 12.7f gives 12.
        head.setVisibleHeight(((Number) animator.getAnimatedValue()).intValue());
    }

    public static void onHeadOffsetAnimationUpdate(Pull2RefreshHead head, int offset, ValueAnimator animator) {
        // Adds a fixed offset to the animated value: an animated 40 with offset 20 gives 60.
        head.setVisibleHeight(((Number) animator.getAnimatedValue()).intValue() + offset);
    }

    /** Negative heights show nothing. */
    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view is attached it may have no params yet, so a full-width, zero-height set
        // is made.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // For example -30 becomes 0; setLayoutParams then requests a new layout.
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }
}
