// A small replacement for recyclerview-animators' ScaleInAnimator: added items grow from nothing to full size.
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class ScaleInAnimator extends BaseItemAnimator {

    @Override
    protected void preAnimateAdd(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator) {
        return animator.scaleX(1f).scaleY(1f);
    }
}
