/*
 * Shows a paged grid of content titles for one category and lets the paginate library ask for more
 * pages as the user scrolls. setCategory and setFilter are expected before the view is created.
 * onViewCreated then attaches the presenter, sets the toolbar title and, when a network is
 * available, builds the grid and paginator. Each page request waits two seconds on a Handler, then
 * asks PopularPresenter for titles starting at loadedCount. The presenter answers through the
 * PopularView callbacks, which append titles, advance the offset or switch to the error view,
 * while loadingMore and endReached are the flags the paginator polls.
 */
package com.pelridor.maharintl.features.popular;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.CategoryViewHolder;
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.features.adapter.PopularMovieAdapter;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ViewHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PopularFragment extends BaseFragment implements ErrorView.ErrorListener, PopularView, com.paginate.Paginate.Callbacks {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.error_view)
    ErrorView errorView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Inject
    PopularPresenter presenter;

    PopularMovieAdapter adapter;

    private Handler handler;
    private ViewHelper stateSwitcher;

    private LocalizedText localizer;
    private com.paginate.Paginate paginator;
    private boolean loadingMore = false;
    boolean endReached;

    /**
     * Category code set by setCategory. Codes 3, 4 and 999999 get special handling in titles,
     * paging steps and requests; any other value takes the popular request.
     */
    private int category = 1;
    FragmentActivity activity;
    AppPreferences prefs;

    ArrayList<UserInfo> userList;
    /**
     * Supplies the sub-category (the subtitle tag) for requests. For categories other than 3 and
     * 999999 it also supplies the toolbar title, so it must be set before onViewCreated in that
     * case.
     */
    private CategoryViewHolder filter;
    int pageSize;
    /**
     * Offset of the next page; setupRecyclerView resets it to 0 and showMovies advances it.
     */
    int loadedCount;
    String toolbarTitle;
    /**
     * onLoadMore posts this with a two-second delay; it is removed when the paginator is rebuilt
     * or the view is destroyed.
     */
    private Runnable pendingLoad = new Runnable() {
        @Override
        public void run() {
            pageSize = 12;
            // loadingMore stays set until the page answers (showMovies, onReachedEnd or
            // showServerError), so the paginator does not ask again while it is in flight.
            if (filter != null) {
                // The subtitle view's tag must hold an Integer. The token comes from the first
                // stored user, so the list loaded in initComponents must not be empty.
                int subCategory = (int) filter.subtitleView.getTag();
                presenter.loadMovies(userList.get(0).getToken(), loadedCount, pageSize, category, subCategory);
            } else
                presenter.loadMovies(userList.get(0).getToken(), loadedCount, pageSize, category,-1);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void inject(FragmentInjector injector) {
        injector.inject(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachPresenter();
        HomeActivity.hideToolbarIcon();
        initComponents();
        updateTitle();
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void onDestroyView() {
        // Removing the queued request stops it from running against a torn-down view once the
        // delay ends.
        if (handler != null) handler.removeCallbacks(pendingLoad);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachPresenter();
    }

    @Override
    public void onReachedEnd() {
        // Clearing loadingMore and setting endReached together stop the paginator from asking
        // again; only setupRecyclerView, which rebuilds the paginator, resets them.
        loadingMore = false;
        endReached = true;
        paginator.setHasMoreDataToLoad(false);

    }

    public void initComponents() {
        localizer = new LocalizedText(activity);
        handler = new Handler();
        stateSwitcher = new ViewHelper();

        errorView.setErrorListener(this);
        adapter = new PopularMovieAdapter("");
        userList = new ArrayList<>();
        // The empty list is replaced at once by the stored "user" value, which pendingLoad reads
        // for its token.
        userList = Hawk.get("user");
        prefs = new AppPreferences(activity);
    }

    // 0 shows the progress bar, 1 the list, 2 the error view
    private void showContentState(int state) {
        switch (state) {
            case 0:
                stateSwitcher.show(progressBar);
                stateSwitcher.hide(errorView);
                stateSwitcher.hide(recyclerView);
                break;
            case 1:
                stateSwitcher.show(recyclerView);
                stateSwitcher.hide(progressBar);
                stateSwitcher.hide(errorView);
                break;
            case 2:
                stateSwitcher.show(errorView);
                stateSwitcher.hide(progressBar);
                stateSwitcher.hide(recyclerView);
                break;
            default:
                break;
        }
    }


    @Override
    public void showServerError(String errorMessage) {
        // An error also clears loadingMore and replaces the list with the error view; onRetry
        // starts paging over.
        loadingMore = false;
        errorView.setErrorType("server_error");
        showContentState(2);
    }

    @Override
    public void showEmptyState() {
        errorView.setErrorType("empty_error");
        showContentState(2);
    }

    @Override
    public void showMovies(List<ContentSummary> movies) {
        loadingMore = false;
        // Only the first page switches from the progress bar to the list; later pages just append.
        if (loadedCount == 0) {
            showContentState(1);
        }

        // the new-movies and playlist pagers always ask for 20 titles a page
        if (category == 4 || category == 3) {
            loadedCount = loadedCount + 20;

        } else {
            // Worked example: with category 1 the first request uses offset 0 and size 12, its
            // answer moves loadedCount to 12, and the next request starts at 12. With category 3
            // the offsets run 0, 20, 40. The step is added however many titles came back.
            loadedCount = loadedCount + 12;
        }

        adapter.addMovies(movies);


    }

    public void setFilter(CategoryViewHolder filter) {
        this.filter = filter;

    }

    public void setupRecyclerView() {

        // Unbinding the old paginator and dropping any queued request keeps a rebuilt list from
        // getting loads meant for the previous one.
        if (paginator != null) paginator.unbind();
        handler.removeCallbacks(pendingLoad);

        // Four columns on tablets and three otherwise; getLoadingSpanSize uses the same counts, so
        // the loading row spans the full width.
        if (ScreenUtils.isTablet()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));

        }
        recyclerView.setAdapter(adapter);

        // Paging restarts from offset 0; pageSize is set to 12 again when the next request runs.
        loadingMore = false;
        endReached = false;
        loadedCount = 0;
        pageSize = 0;

        // Loading is triggered near the end of the list with a threshold of 10 items. Nothing else
        // posts pendingLoad, so the first page also arrives only through onLoadMore.
        paginator = com.paginate.Paginate.with(recyclerView, this)
                .setLoadingTriggerThreshold(10)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new LoadingAdapter())
                .setLoadingListItemSpanSizeLookup(() -> getLoadingSpanSize())
                .build();

    }

    private void refreshList() {

        // Without a connection no paginator is built and the network error view is shown; onRetry
        // runs this check again.
        if (NetworkUtils.isConnected()) {
            setupRecyclerView();
        } else {
            errorView.setErrorType("network_error");
            showContentState(2);
        }

    }

    private static int getLoadingSpanSize() {
        return ScreenUtils.isTablet() ? 4 : 3;
    }

    @Override
    public void onLoadMore() {
        // Set before posting so isLoading() already reports true during the two-second wait.
        loadingMore = true;

        handler.postDelayed(pendingLoad, 2000);
    }

    @Override
    public boolean isLoading() {
        return loadingMore;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return endReached;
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
    public void onRetry() {
        // Paging restarts at 0, so the pages shown before the failure go with the old adapter.
        adapter = new PopularMovieAdapter("");
        refreshList();

    }

    public void setCategory(int category) {
        this.category = category;
    }

    private class LoadingAdapter implements com.paginate.recycler.LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
            return new LoadingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Full span applies only to staggered layouts; with the GridLayoutManager used here,
            // the width comes from getLoadingSpanSize.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) loadingViewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }

        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        TextView loadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_loading_text);
        }
    }

    private void updateTitle() {
        // Codes 999999 and 3 take fixed localized titles; any other category reads the filter's
        // title text, trimmed. The host must be an AppCompatActivity with a support action bar.
        if (category == 999999) {
            String title_mm = activity.getString(R.string.popular_videos_mm);
            String title_en = activity.getString(R.string.popular_videos_eng);
            toolbarTitle = localizer.resolveText(title_mm, title_en);

        } else if (category == 3) {
            String title_mm = activity.getString(R.string.new_movie_title_mm);
            String title_en = activity.getString(R.string.new_movie_title_en);
            toolbarTitle = localizer.resolveText(title_mm, title_en);

        } else {
            toolbarTitle = filter.titleView.getText().toString().trim();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(toolbarTitle);

    }
}
