// Stands in for florent37's ViewAnimator (not served by any registry): plays the asked property animations together with Android's animators.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects property animations for one view and plays them together in one AnimatorSet, with one
 * shared duration, delay, repeat count and interpolator. In the library, animate takes several
 * views and returns an AnimationBuilder that can chain later steps; this stub's animate returns
 * this class, with no step chaining.
 */
public class ViewAnimator {
    private final View view;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private final AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 3000;
    private long startDelay;
    private int repeatCount;
    private Interpolator interpolator;
    private AnimationListener.Stop stopListener;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    private ViewAnimator property(String propertyName, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, propertyName, values));
        return this;
    }

    public ViewAnimator translationY(float... y) {
        return property("translationY", y);
    }

    public ViewAnimator alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public ViewAnimator rotation(float... rotation) {
        return property("rotation", rotation);
    }

    public ViewAnimator scale(float... scale) {
        property("scaleX", scale);
        return property("scaleY", scale);
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    /** -1 repeats without end. */
    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        for (ObjectAnimator animator : animators) {
            animator.setRepeatCount(repeatCount);
        }
        animatorSet.playTogether(new ArrayList<Animator>(animators));
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    /** As with the library, a cancel ends the animation and so calls onStop too. */
    public void cancel() {
        animatorSet.cancel();
    }
}
