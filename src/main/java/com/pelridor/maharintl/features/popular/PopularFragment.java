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
import com.c.b.g_2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PopularFragment extends BaseFragment implements ErrorView.ErrorListener, PopularView, com.d.a_2.a_3 {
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
    private com.d.a_2 paginator;
    private boolean loadingMore = false;
    boolean endReached;

    private int category = 1;
    FragmentActivity activity;
    AppPreferences userStore;

    ArrayList<UserInfo> items;
    private CategoryViewHolder filter;
    int pageSize;
    int loadedCount;
    String toolbarTitle;
    private Runnable pendingLoad = new Runnable() {
        @Override
        public void run() {
            pageSize = 12;
            loadingMore = false;
            if (filter != null) {
                int subCategory = (int) filter.subtitleView.getTag();
                presenter.loadMovies(items.get(0).getToken(), loadedCount, pageSize, category, subCategory);
            } else
                presenter.loadMovies(items.get(0).getToken(), loadedCount, pageSize, category,-1);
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
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        attachView();
        HomeActivity.hideToolbarIcon();
        initComponents();
        updateTitle();
        refreshList();
    }

    @Override
    public void a(Context context) {
        super.a(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void I() {
        super.I();
        detachView();
    }

    @Override
    public void onReachedEnd() {
        endReached = true;
        paginator.a(false);

    }

    public void initComponents() {
        localizer = new LocalizedText(activity);
        handler = new Handler();
        stateSwitcher = new ViewHelper();

        errorView.setErrorListener(this);
        adapter = new PopularMovieAdapter("");
        items = new ArrayList<>();
        items = (ArrayList<UserInfo>) g_2.a("user");
        userStore = new AppPreferences(activity);
    }

    // 0 shows the progress bar, 1 the list, 2 the error view
    private void showContentState(int state) {
        switch (state) {
            case 0:
                stateSwitcher.showView(progressBar);
                stateSwitcher.hideView(errorView);
                stateSwitcher.hideView(recyclerView);
                break;
            case 1:
                stateSwitcher.showView(recyclerView);
                stateSwitcher.hideView(progressBar);
                stateSwitcher.hideView(errorView);
                break;
            case 2:
                stateSwitcher.showView(errorView);
                stateSwitcher.hideView(progressBar);
                stateSwitcher.hideView(recyclerView);
                break;
            default:
                break;
        }
    }


    @Override
    public void showServerError(String errorMessage) {
        errorView.setErrorType("server_error");
        showContentState(2);
    }

    @Override
    public void showEmptyState() {
        errorView.setErrorType("empty_error");
        showContentState(2);
    }

    @Override
    public void showMovies(List<ContentSummary> eventList) {
        if (loadedCount == 0) {
            showContentState(1);
        }

        if (category == 4) {
            loadedCount = loadedCount + 20;

        } else {
            loadedCount = loadedCount + 12;
        }

        adapter.addMovies(eventList);


    }

    public void setFilter(CategoryViewHolder filter) {
        this.filter = filter;

    }

    public void setupRecyclerView() {

        if (paginator != null) paginator.a();
        handler.removeCallbacks(pendingLoad);

        if (ScreenUtils.isTablet()) {
            recyclerView.setLayoutManager(new GridLayoutManager(q(), 4, 1, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(q(), 3, 1, false));

        }
        recyclerView.setAdapter(adapter);

        loadingMore = false;
        endReached = false;
        loadedCount = 0;
        pageSize = 0;

        paginator = com.d.a_2.a(recyclerView, this)
                .a(10)
                .a(true)
                .a(new LoadingAdapter())
                .a(() -> getPreloadCount())
                .a();

    }

    private void refreshList() {

        if (NetworkUtils.isConnected()) {
            setupRecyclerView();
        } else {
            errorView.setErrorType("network_error");
            showContentState(2);
        }

    }

    private static int getPreloadCount() {
        return 3;
    }

    @Override
    public void av() {
        loadingMore = true;

        handler.postDelayed(pendingLoad, 2000);
    }

    @Override
    public boolean aw() {
        return loadingMore;
    }

    @Override
    public boolean ax() {
        return endReached;
    }

    @Override
    protected void attachView() {
        presenter.attachView(this);
    }

    @Override
    protected void detachView() {
        presenter.detachView();
    }


    @Override
    public void onRetry() {
        refreshList();

    }

    public void setCategory(int category) {
        this.category = category;
    }

    private class LoadingAdapter implements com.d.a.b_2 {

        @Override
        public RecyclerView.u a(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
            return new LoadingViewHolder(view);
        }

        @Override
        public void a(RecyclerView.u hodler, int position) {

            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) hodler;
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) loadingViewHolder.a.getLayoutParams();
                layoutParams.a(true);
            }

        }
    }

    static class LoadingViewHolder extends RecyclerView.u {
        TextView loadingText;

        public LoadingViewHolder(View vItem) {
            super(vItem);
            loadingText = vItem.findViewById(R.id.tv_loading_text);
        }
    }

    private void updateTitle() {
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
        ((AppCompatActivity) q()).h().a(toolbarTitle);

    }
}
