// A small replacement for recyclerview-animators' FadeInAnimator: added items fade in.
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class FadeInAnimator extends BaseItemAnimator {

    @Override
    protected void preAnimateAdd(View view) {
        view.setAlpha(0f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator) {
        return animator.alpha(1f);
    }
}
