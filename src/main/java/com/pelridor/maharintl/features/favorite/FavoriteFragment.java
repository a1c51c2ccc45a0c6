/*
 * Shows the stored user's favorites in a grid and switches between a progress bar, the list and an
 * error view. onViewCreated attaches the presenter, prepares the views, grid and toolbar title,
 * then requests favorites when the device is online. The presenter answers through the
 * FavoriteView methods with loading, list, empty or server-error states, and the error view's
 * retry requests again. The presenter and adapter fields are filled by FavoriteFragmentInjector.
 */
package com.pelridor.maharintl.features.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.FavoriteItem;
import com.pelridor.maharintl.features.adapter.FavoriteAdapter;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ViewHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.hawk.Hawk;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment implements FavoriteView, ErrorView.ErrorListener {

    // Which of progress bar, list and error view is shown
    private static final int VIEW_STATE_LOADING = 0;
    private static final int VIEW_STATE_VISIBLE = 1;
    private static final int VIEW_STATE_ERROR = 2;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.error_view)
    ErrorView errorView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Assigned from outside by FavoriteFragmentInjector, like presenter below; setupRecyclerView
     * hands it to the grid, and showFavorites feeds it each loaded list.
     */
    FavoriteAdapter adapter;

    /**
     * Also injected; it must be set before onViewCreated, whose attachPresenter call uses it
     * first.
     */
    FavoritePresenter presenter;

    private ViewHelper stateSwitcher;

    /**
     * Captured in onAttach and used as the Context for preferences, text lookup and the toolbar.
     */
    FragmentActivity activity;

    private String logTag = "FavoriteFragment";


    String title;
    AppPreferences prefs;


    /**
     * Loaded from Hawk storage under the key "user" in initViews; loadFavorites reads only its
     * first entry.
     */
    ArrayList<UserInfo> userList;



    @Override
    protected void inject(FragmentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    private void setupToolbar() {
        // The host must be an AppCompatActivity with a support action bar, otherwise the cast or
        // the setTitle call throws.
        AppCompatActivity appCompatActivity = ((AppCompatActivity) activity);
        appCompatActivity.getSupportActionBar().setTitle(title);
    }

    /**
     * Exactly one of the three views is shown for each known state; any other value leaves
     * visibility unchanged.
     */
    private void setViewState(int viewState) {
        switch (viewState) {
            case VIEW_STATE_LOADING:
                stateSwitcher.show(progressBar);
                stateSwitcher.hide(recyclerView);
                stateSwitcher.hide(errorView);
                break;
            case VIEW_STATE_VISIBLE:
                stateSwitcher.show(recyclerView);
                stateSwitcher.hide(progressBar);
                stateSwitcher.hide(errorView);
                break;
            case VIEW_STATE_ERROR:
                stateSwitcher.show(errorView);
                stateSwitcher.hide(recyclerView);
                stateSwitcher.hide(progressBar);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachPresenter call in onViewCreated.
        detachPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a FragmentActivity makes this cast throw.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachPresenter();
        HomeActivity.hideToolbarIcon();
        // Only a HomeActivity host is told to show section 3; hideToolbarIcon above is called for
        // every host.
        if (activity instanceof HomeActivity) {

            ((HomeActivity) activity).showSection(3);
        }

        // Order matters. initViews creates stateSwitcher and reads userList, which loadFavorites
        // needs. initTitle must come before setupToolbar, which shows the title.
        initViews();
        setupRecyclerView();
        initTitle();
        setupToolbar();

        loadFavorites();


    }

    @Override
    public void showFavorites(List<FavoriteItem> list) {
        setViewState(VIEW_STATE_VISIBLE);
        adapter.replaceMovies(list);
    }

    @Override
    public void showLoading(boolean loading) {
        // showLoading(false) changes nothing; the presenter always follows it with showEmpty,
        // showFavorites or showError, which set the final state.
        if (loading) {
            setViewState(VIEW_STATE_LOADING);
        }
    }

    @Override
    public void onRetry() {
        loadFavorites();
    }

    public void loadFavorites() {

        boolean connected = NetworkUtils.isConnected();

        // Offline, the presenter is skipped entirely and the network error type is shown straight
        // away; retry runs this check again.
        if (connected) {
            // Uses the first stored user's session token; userList must be non-null and non-empty
            // or this throws.
            presenter.loadFavorites("Basic YOUR_BASE64_CREDENTIALS", userList.get(0).getToken());
        } else {
            errorView.setErrorType("network_error");
            setViewState(VIEW_STATE_ERROR);
        }
    }

    @Override
    public void showEmpty() {
        // An empty result reuses the error view with its own type instead of showing an empty
        // grid.
        errorView.setErrorType("empty_error");
        setViewState(VIEW_STATE_ERROR);
    }

    @Override
    public void showError() {
        errorView.setErrorType("server_error");
        setViewState(VIEW_STATE_ERROR);
    }

    public void initViews() {
        stateSwitcher = new ViewHelper();
        errorView.setErrorListener(this);
        prefs = new AppPreferences(activity);
        userList = Hawk.get("user");
    }

    public void initTitle() {
        title = (new LocalizedText(activity)).resolveText(activity.getString(R.string.favorite), "My Favorites");
    }

    public void setupRecyclerView() {
        // Tablets get a four-column grid and phones three, both with the same slide-in-up item
        // animation.
        if (ScreenUtils.isTablet()) {

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));

            recyclerView.setItemAnimator(new SlideInUpAnimator());

        } else {

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new SlideInUpAnimator());

        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }
}
