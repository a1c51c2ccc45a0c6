// Part of the small FlycoBanner replacement: the base of the indicator animations (an AnimatorSet per run).
package com.flyco.banner.anim;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimator {

    protected long duration = 200;
    protected AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Adds this animation's animators for the view to animatorSet.
     */
    public abstract void setAnimation(View view);

    public void playOn(View view) {
        reset(view);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Returns the view to its plain state.
     */
    public static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }
}
