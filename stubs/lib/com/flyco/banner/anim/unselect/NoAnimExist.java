// Part of the small FlycoBanner replacement: the unselected indicator returns to its plain state without animation.
package com.flyco.banner.anim.unselect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class NoAnimExist extends BaseAnimator {

    @Override
    public void setAnimation(View view) {
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", 1f, 1f));
    }
}
