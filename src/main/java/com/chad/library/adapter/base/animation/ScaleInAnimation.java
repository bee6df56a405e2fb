/*
 * Gives an animation that grows a view from a set starting scale to full size on both axes at the
 * same time, with 0.5 as the starting scale when none is given.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimation implements BaseAnimation {
    private final float initialScale;

    public ScaleInAnimation() {
        this(0.5f);
    }

    public ScaleInAnimation(float initialScale) {
        this.initialScale = initialScale;
    }

    @Override
    public Animator[] getAnimators(View view) {
        // Both animators start at the same fraction, so the view keeps its aspect ratio while it
        // grows, for example from half size to 1.0.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", initialScale, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", initialScale, 1.0f)
        };
    }
}
