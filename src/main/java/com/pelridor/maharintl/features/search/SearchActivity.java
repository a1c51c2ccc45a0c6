/*
 * Shows a search screen made of an animated search frame with a text field, a progress bar, an
 * error view and a grid of results. The class overrides BaseActivity hooks to give the layout id,
 * to inject itself and to attach or detach the presenter. onCreate builds the helpers, then the
 * grid, then runs the slide-in animation. Text changes only touch the loading indicator, and
 * leaving by back or finish fades the frame out.
 */
package com.pelridor.maharintl.features.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import javax.inject.Inject;

import butterknife.BindView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.features.adapter.SearchMovieAdapter;
import com.pelridor.maharintl.features.base.BaseActivity;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.utils.AnimationFactory;
import com.pelridor.maharintl.utils.ViewHelper;
import com.blankj.utilcode.util.ScreenUtils;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class SearchActivity extends BaseActivity implements SearchView, TextWatcher {

    /**
     * Filled by activityComponent.inject(this) in inject(); SearchPresenterInjector can also
     * assign it directly, which is why the field is package-visible rather than private.
     */
    @Inject
    SearchPresenter presenter;

    /**
     * These bound views are assigned by SearchActivity_ViewBinding and set back to null by its
     * unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.search_view_frame) ViewGroup searchViewFrame;
    @BindView(R.id.search_ed) EditText searchEd;
    @BindView(R.id.error_layout) ErrorView errorView;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.search_rv) RecyclerView searchRv;

    /**
     * Created in setupRecyclerView and handed to searchRv, which keeps using this same instance.
     */
    private SearchMovieAdapter adapter;
    private ViewHelper visibilityHelper;
    private AppPreferences dataHelper;
    private AnimationFactory animations;

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected void inject(ActivityMembersInjector activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHelpers must come before animateSearchIn, which calls animations and
        // visibilityHelper; until initHelpers runs, both fields are still null.
        initHelpers();
        setupRecyclerView();
        animateSearchIn();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade starts after the default back handling has already begun finishing the
        // activity.
        searchViewFrame.startAnimation(animations.fadeOut());
    }

    private void animateSearchIn() {
        searchViewFrame.startAnimation(animations.slideRightFromLeft());
        visibilityHelper.show(searchViewFrame);
    }

    private void setupRecyclerView() {
        adapter = new SearchMovieAdapter();
        // Tablets get a four-column vertical grid and phones get three columns, so a list of 7
        // results fills rows of 4+3 on a tablet and 3+3+1 on a phone.
        if (ScreenUtils.isTablet()) {
            searchRv.setLayoutManager(new GridLayoutManager(this, 4,
                    GridLayoutManager.VERTICAL, false));
            searchRv.setItemAnimator(new SlideInUpAnimator());
        } else {
            searchRv.setLayoutManager(new GridLayoutManager(this, 3,
                    GridLayoutManager.VERTICAL, false));
            searchRv.setItemAnimator(new SlideInUpAnimator());
        }
        // This call replaces whichever SlideInUpAnimator the branch above set, so FadeInAnimator
        // is the one in use.
        searchRv.setItemAnimator(new FadeInAnimator());
        searchRv.setAdapter(adapter);
    }

    private void initHelpers() {
        // init helpers
        animations = new AnimationFactory(this);
        visibilityHelper = new ViewHelper();
        dataHelper = new AppPreferences(this);
        // listen to text changes
        searchEd.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a change that leaves the field empty (length 0) hides the progress bar; non-empty
        // text does nothing here.
        if (s != null) {
            if (s.length() <= 0) {
                setLoading(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /*
        Do nothing here
         */
    }

    @Override
    public void afterTextChanged(Editable s) {
        /*
        Do nothing here
         */
    }

    /**
     * overridePendingTransition has to follow super.finish() so that the fade_in/fade_out pair
     * applies to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        searchViewFrame.startAnimation(animations.fadeOut());
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Loading shows the progress bar and hides the grid. Ending loading hides only the progress
     * bar, so the grid stays hidden until other code shows it again.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            visibilityHelper.show(progressBar);
            visibilityHelper.hide(searchRv);
        } else {
            visibilityHelper.hide(progressBar);
        }
    }
}
