/*
 * Loads the app's animation resources on demand from the stored context. Each method returns a new
 * Animation from AnimationUtils, so callers can configure and start instances independently.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelridor.maharintl.R;

public class AnimationFactory {

    /**
     * Context used for every load, held for the factory's lifetime.
     */
    private Context context;

    public AnimationFactory(Context context) {
        this.context = context;
    }

    public Animation fadeIn() {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    public Animation fadeOut() {
        return AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    public Animation pulseModalIn() {
        return AnimationUtils.loadAnimation(context, R.anim.pulse_modal_in);
    }

    public Animation pulseModalOut() {
        return AnimationUtils.loadAnimation(context, R.anim.pulse_modal_out);
    }

    public Animation slideUp() {
        return AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public Animation slideDown() {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    public Animation slideRightFromLeft() {
        return AnimationUtils.loadAnimation(context, R.anim.slide_right_from_left);
    }
}
