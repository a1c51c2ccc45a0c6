// A small replacement for recyclerview-animators' SlideInUpAnimator: added items slide up into place and fade in.
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class SlideInUpAnimator extends BaseItemAnimator {

    @Override
    protected void preAnimateAdd(View view) {
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator) {
        return animator.translationY(0f).alpha(1f);
    }
}
