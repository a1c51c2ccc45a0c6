/*
 * Shows the latest titles in a grid that loads more pages as the user scrolls toward the end.
 * initViews reads the stored user list. When online, setupRecyclerView resets the paging state and
 * attaches a Paginate helper. Paginate calls onLoadMore, which posts a delayed presenter request
 * using the first user's token and the current offset. The presenter answers through showMovies,
 * showEmpty, showEndOfList or showError. These clear loadingMore, move the offset forward or stop
 * paging. showViewState switches the view between progress, content and error.
 */
package com.pelridor.maharintl.features.latest;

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
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.LatestContent;
import com.pelridor.maharintl.features.adapter.LatestMovieAdapter;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.ViewHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.hawk.Hawk;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import java.util.ArrayList;
import java.util.List;

public class LatestMovieFragment extends BaseFragment
        implements LatestMovieView, ErrorView.ErrorListener, com.paginate.Paginate.Callbacks {

    LatestMoviePresenter presenter;

    LatestMovieAdapter adapter;

    @BindView(R.id.empty_result)
    TextView emptyResult;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ViewHelper viewSwitcher;

    private com.paginate.Paginate paginator;

    /**
     * Paginate reads these two flags through isLoading and hasLoadedAllItems to decide whether to
     * call onLoadMore.
     */
    private boolean loadingMore = false;
    private boolean endReached = false;
    private Handler handler;
    /**
     * The skip of the next request: it starts at 0 and grows by 12 for each page shown.
     */
    int offset;
    int pageSize;
    AppPreferences prefs;
    /**
     * Taken from Hawk under "user"; only the first entry's token is used.
     */
    ArrayList<UserInfo> userList;
    FragmentActivity activity;
    String title;

    /**
     * When offline the list is not built; the network error is shown and onRetry is the way back.
     */
    private void checkNetworkAndLoad() {

        if (NetworkUtils.isConnected()) {
            setupRecyclerView();
        } else {
            errorView.setErrorType("network_error");
            showViewState(2);
        }
    }

    private void setActionBarTitle() {
        // The cast needs the host to be an AppCompatActivity.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().setTitle(this.title);
    }

    // 0: loading, 1: content, 2: error
    private void showViewState(int state) {
        // Any other value leaves visibility unchanged.
        switch (state) {
            case 0:
                viewSwitcher.show(progressBar);
                viewSwitcher.hide(errorView);
                viewSwitcher.hide(recyclerView);
                break;
            case 1:
                viewSwitcher.show(recyclerView);
                viewSwitcher.hide(progressBar);
                viewSwitcher.hide(errorView);
                break;
            case 2:
                viewSwitcher.show(errorView);
                viewSwitcher.hide(progressBar);
                viewSwitcher.hide(recyclerView);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes a pending page request so it cannot run after the views are gone.
        if (handler != null) handler.removeCallbacks(loadMoreRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for AppPreferences and for the string lookups in resolveTitle.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: binding must come before initViews, which uses errorView and
        // recyclerView. initViews creates prefs, which resolveTitle reads, and resolveTitle sets
        // the title that setActionBarTitle shows.
        ButterKnife.bind(this, view);
        attachPresenter();
        HomeActivity.hideToolbarIcon();
        initViews();
        resolveTitle();
        setActionBarTitle();

    }


    @Override
    protected void inject(FragmentInjector injector) {
        injector.inject(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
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
    public void showMovies(List<LatestContent> movies) {
        // Cleared so Paginate may ask for the next page.
        loadingMore = false;

        // Only the first page switches the view from loading to content.
        if (offset == 0) {
            showViewState(1);
        }
        // Adds 12 however many items arrived. For example, after two pages offset is 24, so the
        // third request skips 24.
        offset += 12;
        adapter.addMovies(movies);
    }

    @Override
    public void showEmpty() {
        // The empty state uses the same error view, with a different type.
        errorView.setErrorType("empty_error");
        showViewState(2);
    }

    @Override
    public void showError(String text) {
        // The text passed in is ignored; the view always shows the server error.
        loadingMore = false;
        errorView.setErrorType("server_error");
        showViewState(2);
    }

    @Override
    public void onRetry() {
        // Paging restarts at skip 0, so the pages shown before the failure go with the old adapter.
        adapter = new LatestMovieAdapter("");
        // Shows the spinner first; checkNetworkAndLoad may replace it with the network error
        // again.
        showViewState(0);
        checkNetworkAndLoad();
    }

    /**
     * Holds the loading row that Paginate shows at the end of the list.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        TextView loadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            loadingText = itemView.findViewById(R.id.tv_loading_text);
        }
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // The 2000 ms delay spaces out load-more requests. loadingMore stays true until the
        // page answers (showMovies, showEndOfList or showError), which keeps the paginator from
        // asking again.
        handler.postDelayed(loadMoreRunnable, 2000);
    }

    /**
     * offset is read when the runnable runs, not when it is posted. The list must hold at least
     * one user.
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            pageSize = 12;
            presenter.loadMovies("Basic aW9zOmlvc2FwcEBtYWhhcg==", userList.get(0).getToken(), offset, pageSize);
        }
    };

    @Override
    public boolean isLoading() {
        return loadingMore;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return endReached;
    }

    @Override
    public void showEndOfList() {
        loadingMore = false;
        endReached = true;
        // Stops Paginate from calling onLoadMore again and removes its loading row.
        paginator.setHasMoreDataToLoad(false);
    }

    /**
     * If no "user" value is stored, userList is null and no load is started.
     */
    public void initViews() {
        errorView.setErrorListener(this);
        handler = new Handler();
        viewSwitcher = new ViewHelper();
        adapter = new LatestMovieAdapter("");
        userList = new ArrayList<>();
        userList = Hawk.get("user");
        prefs = new AppPreferences(activity);
        if (userList != null) {
            checkNetworkAndLoad();
        }
    }

    /**
     * Builds the loading row that Paginate adds below the last item.
     */
    private class LoadingAdapter implements com.paginate.recycler.LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.loading_layout, viewGroup, false);
            return new LoadingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            LoadingViewHolder loadViewHolder = (LoadingViewHolder) viewHolder;
            // A staggered grid needs the row made full width here; a GridLayoutManager gets its
            // width from the span lookup in setupRecyclerView.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) loadViewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }

    /**
     * May run again after a retry. It unbinds the old paginator and removes a pending request
     * first, so an old request cannot use the reset offset.
     */
    public void setupRecyclerView() {
        if (paginator != null) {
            paginator.unbind();
        }
        handler.removeCallbacks(loadMoreRunnable);

        // Tablets get 4 columns and phones 3, matching the loading row span below.
        if (ScreenUtils.isTablet()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new SlideInUpAnimator());
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new SlideInUpAnimator());
        }

        // Paging state is reset after the adapter is set, so the first request skips 0.
        recyclerView.setAdapter(adapter);
        loadingMore = false;
        endReached = false;
        offset = 0;
        pageSize = 0;

        // Nothing else here calls loadMovies, so the first page also arrives through onLoadMore.
        // The threshold of 10 asks for more once the last visible item is within 10 of the end.
        paginator = com.paginate.Paginate.with(recyclerView, this)
                .setLoadingTriggerThreshold(10)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(new LoadingAdapter())

                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // The loading row spans the full row: 3 columns on phones, 4 on tablets.
                        return ScreenUtils.isTablet() ? 4 : 3;
                    }
                })
                .build();

    }

    public void resolveTitle() {
        // With the Myanmar language setting the title comes from resources, converted by uni2zg
        // when MDetect reports that the device is not using Unicode.
        if (prefs.isMmLanguage()) {

            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                this.title = activity.getString(R.string.mahar_videos_mm);
            } else {
                this.title = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.mahar_videos_mm));
            }
        } else {
            this.title = "Lotus Movies";//en-US
        }

    }
}
