// Part of the small ViewAnimator replacement: collects property animations (ObjectAnimator) for its views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private boolean dp;
    private long duration = 3000;
    private Interpolator interpolator;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /**
     * The values of the following translations are in dp.
     */
    public AnimationBuilder dp() {
        dp = true;
        return this;
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", toPx(y));
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder decelerate() {
        interpolator = new DecelerateInterpolator();
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start(this);
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    private float[] toPx(float[] values) {
        if (!dp || views.length == 0) {
            return values;
        }
        float density = views[0].getContext().getResources().getDisplayMetrics().density;
        float[] px = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            px[i] = values[i] * density;
        }
        return px;
    }

    List<Animator> getAnimators() {
        return animators;
    }

    long getDuration() {
        return duration;
    }

    Interpolator getInterpolator() {
        return interpolator;
    }
}
