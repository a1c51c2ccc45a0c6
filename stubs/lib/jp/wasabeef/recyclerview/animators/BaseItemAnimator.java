// A small replacement for recyclerview-animators (jp.wasabeef:recyclerview-animators): the common base of
// the item animators. Added items run the subclass's entrance animation; moves, changes and removals are
// DefaultItemAnimator's.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();

    /**
     * Puts the view into the state the entrance animation starts from.
     */
    protected abstract void preAnimateAdd(View view);

    /**
     * Animates the view to its resting state.
     */
    protected abstract ViewPropertyAnimator animateAddImpl(ViewPropertyAnimator animator);

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        final View view = holder.itemView;
        preAnimateAdd(view);
        addAnimations.add(holder);
        dispatchAddStarting(holder);
        final ViewPropertyAnimator animator = view.animate();
        animateAddImpl(animator).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.setListener(null);
                reset(view);
                addAnimations.remove(holder);
                dispatchAddFinished(holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        }).start();
        // False because the entrance has already started here; the library queues adds, returns
        // true and starts them in runPendingAnimations after removals, moves and changes.
        return false;
    }

    private static void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (addAnimations.contains(holder)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(addAnimations)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !addAnimations.isEmpty() || super.isRunning();
    }
}
