/*
 * Adapts Animator.AnimatorListener so subclasses implement only AnimationEnd; the start, cancel
 * and repeat callbacks do nothing.
 */
package com.teldavio.utils;

import android.animation.Animator;

/**
 * An animator listener that only needs the end.
 */
public abstract class MyAnimationListener implements Animator.AnimatorListener {

    protected abstract void AnimationEnd(Animator animator);

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so AnimationEnd runs for cancelled
        // animations too.
        AnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
