// A small replacement for ViewAnimator (com.github.florent37:viewanimator): animate(views) gives an
// AnimationBuilder; start() plays its property animations together in an AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {

    private AnimatorSet animatorSet;

    ViewAnimator() {
    }

    /**
     * Starts describing an animation of the given views.
     */
    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }

    ViewAnimator start(AnimationBuilder from) {
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(from.getAnimators());
        animatorSet.setDuration(from.getDuration());
        if (from.getInterpolator() != null) {
            animatorSet.setInterpolator(from.getInterpolator());
        }
        animatorSet.start();
        return this;
    }
}
