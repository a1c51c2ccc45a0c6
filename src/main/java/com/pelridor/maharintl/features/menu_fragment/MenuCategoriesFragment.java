/*
 * Shows one content category as a paged grid, 12 items per page, in a sort order the user picks
 * and that is kept under the Hawk key "rd_key". onViewCreated attaches the presenter, reads the
 * arguments and builds the views and title. loadData then either shows a network error or calls
 * setupRecyclerView, which resets paging and builds a paginator. The paginator calls onLoadMore,
 * which posts loadMoreTask after a delay; the task asks MenuCategoriesPresenter for the page at
 * the current offset. The presenter answers through showCategories, showNoMoreData, showEmptyState
 * or showError, and the sort popup changes the order through setSortType, which empties the list
 * so paging starts again from offset 0.
 */
package com.pelridor.maharintl.features.menu_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.features.adapter.MenuCategoriesAdapter;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.homefragment.HomeFragment;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ViewHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.hawk.Hawk;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import java.util.ArrayList;
import java.util.List;

public class MenuCategoriesFragment extends BaseFragment implements ErrorView.ErrorListener,
        MenuCategoriesView, com.paginate.Paginate.Callbacks {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initViews from the attached activity; currentLanguage and convertTitleEncoding
     * read it, so neither may run before initViews.
     */
    AppPreferences prefs;

    @BindView(R.id.progress_bar)
    ProgressBar bar;

    @BindView(R.id.error_view)
    ErrorView errorView;

    MenuCategoriesAdapter adapter;

    MenuCategoriesPresenter presenter;

    /**
     * Read from Hawk under "user" in initViews; each fetch sends the token of its first entry.
     */
    ArrayList<UserInfo> userInfoList;

    private ViewHelper viewStateSwitcher;
    private Handler handler;
    private com.paginate.Paginate paginator;
    private String logTag = "menufragment";
    /**
     * categoryId goes through Integer.parseInt on every fetch, so the "id" argument must be a
     * decimal integer string.
     */
    String categoryId, categoryName, categoriesTitleEng;
    /**
     * offset counts the items already requested: it is 0 before the first page and showCategories
     * adds 12, so requests start at 0, 12, 24 and so on.
     */
    int offset, pageSize, sortType;
    /**
     * Scratch list that each response refills before the items are handed to the adapter.
     */
    ArrayList<ContentItem> categories;
    /**
     * setSortType replaces this with a new instance, so the next time the popup opens its view is
     * inflated again with the radio buttons for the newly stored order.
     */
    SimpleCustomPop sortPopup;
    View popupAnchor;
    MenuItem sortMenuItem;
    FragmentActivity activity;
    /**
     * Reported to the paginator through isLoading. onLoadMore sets it; setupRecyclerView,
     * showCategories, showNoMoreData and showError clear it.
     */
    private boolean loading = false;
    /**
     * Reported through hasLoadedAllItems; only showNoMoreData sets it to true.
     */
    boolean noMoreData;
    private LocalizedText languageText;

    // Loads the next page using the sort order stored under "rd_key"
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            pageSize = 12;
            // Any stored value other than 0, 1 or 2 matches no case, so no request is sent.
            sortType = Hawk.get("rd_key", 0).intValue();
            switch (sortType) {
                case 0:
                    Log.i(logTag, "Sort Api");
                    // Every order sends the user's language.
                    presenter.fetchCategories("Basic YOUR_API_CREDENTIALS", userInfoList.get(0).getToken(), Integer.parseInt(categoryId), true, false, false, offset, pageSize, currentLanguage());
                    break;
                case 1:
                    presenter.fetchCategories("Basic YOUR_API_CREDENTIALS", userInfoList.get(0).getToken(), Integer.parseInt(categoryId), false, true, false, offset, pageSize, currentLanguage());
                    break;
                case 2:
                    presenter.fetchCategories("Basic YOUR_API_CREDENTIALS", userInfoList.get(0).getToken(), Integer.parseInt(categoryId), false, false, true, offset, pageSize, currentLanguage());
                    break;
            }
            // loading stays set until the page answers (showCategories, showNoMoreData or
            // showError), so the paginator does not ask again while a page is still in flight.
        }
    };

    /**
     * Language code sent with each fetch: "my" when the Myanmar setting is on, otherwise "en".
     */
    private String currentLanguage() {
        String current;
        if (prefs.isMmLanguage()) {
            current = "my";
        } else {
            current = "en";
        }
        return current;
    }


    /**
     * A non-null "title" argument replaces the name that readArguments and convertTitleEncoding
     * produced, and the hosting AppCompatActivity's action bar shows the result.
     */
    private void setToolbarTitle() {
        if (getArguments().getString("title") != null) {
            categoryName = getArguments().getString("title");
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(categoryName);
    }

    /**
     * Span size of the loading row: the full row, 3 columns on phones and 4 on tablets.
     */
    private static int getLoadingSpanSize() {
        // These values mirror the column counts given to GridLayoutManager in setupRecyclerView,
        // so both must change together.
        return ScreenUtils.isTablet() ? 4 : 3;
    }

    /**
     * categoryName is read from the "categoriesId" argument; convertTitleEncoding and
     * setToolbarTitle may overwrite it later.
     */
    private void readArguments() {
        categoryId = getArguments().getString("id");
        categoryName = getArguments().getString("categoriesId");
        categoriesTitleEng = getArguments().getString("categories_title_eng");
    }

    /**
     * Serves both the first load and onRetry. With a connection the progress bar shows and paging
     * restarts; without one the error view shows "network_error" and no paginator is built.
     */
    private void loadData() {
        if (NetworkUtils.isConnected()) {
            showState(0);
            setupRecyclerView();
        } else {
            errorView.setErrorType("network_error");
            showState(2);
        }
    }

    private void setupRecyclerView() {
        // The old paginator is unbound first, so after a retry only the new one reacts to
        // scrolling and adds its loading row.
        if (paginator != null) {
            paginator.unbind();
        }

        if (handler == null) handler = new Handler();
        // Drops a page request that is still waiting from the previous paging run, so it cannot
        // fetch after the offset is reset below.
        handler.removeCallbacks(loadMoreTask);

        if (ScreenUtils.isTablet()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new SlideInUpAnimator());
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new SlideInUpAnimator());
        }
        HomeFragment.slideInView(recyclerView);
        recyclerView.setAdapter(adapter);

        loading = false;
        noMoreData = false;
        // Restarting at offset 0 makes the first response switch the screen from the progress bar
        // to the list; the pages shown before (a retry, or a view rebuilt from the back stack) are
        // dropped, since the kept adapter would show them twice.
        adapter.clearItems();
        offset = 0;
        // loadMoreTask sets pageSize to 12 before every fetch, so this 0 is never sent.
        pageSize = 0;
        // Threshold 10 and the loading row are handed to the paginator, which calls onLoadMore, isLoading and hasLoadedAllItems
        // to drive paging.
        paginator = com.paginate.Paginate.with(recyclerView, this).setLoadingTriggerThreshold(10).addLoadingListItem(true).setLoadingListItemCreator(new LoadMoreAdapter()).setLoadingListItemSpanSizeLookup(() -> getLoadingSpanSize()).build();
    }

    // 0: loading, 1: loaded, 2: error
    private void showState(int state) {
        switch (state) {
            case 0:
            // State 1 also shows the bar; on the first page showCategories then swaps the bar for
            // the list through its visibility check.
            case 1:
                viewStateSwitcher.show(bar);
                viewStateSwitcher.hide(recyclerView);
                viewStateSwitcher.hide(errorView);
                break;
            case 2:
                viewStateSwitcher.show(errorView);
                viewStateSwitcher.hide(bar);
                viewStateSwitcher.hide(recyclerView);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the pending task keeps a delayed fetch from running after the view is gone.
        if (handler != null) handler.removeCallbacks(loadMoreTask);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter drops late responses, because it checks isViewAttached
        // before calling back.
        detachPresenter();
    }

    @Override
    public void showEmptyState() {
        errorView.setErrorType("empty_error");
        showState(2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for AppPreferences in initViews and for the string lookups and LocalizedText in
        // SimpleCustomPop.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when sort_menu is absent, so the menu passed in must contain it;
        // setHasOptionsMenu(true) in onViewCreated is what makes this callback run.
        sortMenuItem = menu.findItem(R.id.sort_menu);
        sortMenuItem.setVisible(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is attached before any request so that its responses find a view.
        // readArguments and initViews, which creates prefs, must both run before
        // convertTitleEncoding.
        attachPresenter();
        readArguments();
        initViews();
        setHasOptionsMenu(true);

        HomeActivity.hideToolbarIcon();
        if (activity instanceof HomeActivity)
            ((HomeActivity) activity).showSection(1);
        convertTitleEncoding();
        setToolbarTitle();
        loadData();
    }

    @Override
    protected void inject(FragmentInjector injector) {
        injector.inject(this);
    }

    @Override
    public void showCategories(List<ContentItem> data) {
        loading = false;
        // Checked before offset grows, so only the response to the request at offset 0 counts as
        // the first page.
        if (offset == 0) {
            showState(1);
        }
        // The step is 12 whatever the size of data, matching the pageSize that loadMoreTask sends.
        offset += 12;
        categories.clear();
        categories.addAll(data);
        adapter.addItems(categories);
        // After showState(1) or resetList the bar is visible, so this branch is what actually
        // swaps it for the list; on later pages it is skipped.
        if (bar.getVisibility() == View.VISIBLE) {
            bar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The click still goes to the superclass after the popup opens.
        if (item.getItemId() == R.id.sort_menu)
            showSortPopup();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetry() {
        // loadData clears the adapter and restarts at offset 0, so a retry after an error reloads
        // from the first page.
        loadData();
    }

    /**
     * Needs activity from onAttach for AppPreferences. popupAnchor is looked up in the activity's
     * layout, not the fragment's, so the popup anchors to a view the activity provides.
     */
    public void initViews() {
        viewStateSwitcher = new ViewHelper();
        errorView.setErrorListener(this);
        sortPopup = new SimpleCustomPop(getActivity());
        categories = new ArrayList<>();
        prefs = new AppPreferences(activity);
        userInfoList = Hawk.get("user");
        popupAnchor = getActivity().findViewById(R.id.popup_show);
    }

    public void convertTitleEncoding() {
        if (prefs.isMmLanguage()) {
            // In Myanmar mode the title is converted from Unicode to Zawgyi with Rabbit.uni2zg,
            // but only when MDetect reports that the device does not use Unicode; in English mode
            // the English title replaces the name.
            if (!me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                categoryName = me.myatminsoe.mdetect.Rabbit.uni2zg(categoryName);
            }
        } else {
            categoryName = categoriesTitleEng;
        }
    }

    public void showSortPopup() {
        // The popup opens above the anchor, shifted by -10 and 10, without dimming the screen
        // behind it.
        sortPopup.anchorView(popupAnchor).gravity(Gravity.TOP).offset(-10f, 10f).dimEnabled(false).show();
    }

    /**
     * Empties the grid and shows the progress bar, and callers reset offset themselves. The next
     * response then arrives at offset 0 and swaps the bar back to the list in showCategories.
     */
    public void resetList() {
        noMoreData = false;
        // Paging is switched back on, since showNoMoreData may have turned it off for the previous
        // order. Without a network no paginator was made, and the next loadData makes one.
        if (paginator != null) paginator.setHasMoreDataToLoad(true);

        adapter.clearItems();
        categories.clear();
        sortPopup.dismiss();
        recyclerView.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        loading = true;
        // The fetch starts 2 seconds after the paginator asks; the callback is removed when
        // setupRecyclerView runs again or the view is destroyed.
        handler.postDelayed(loadMoreTask, 2000);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return noMoreData;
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

    /**
     * Each case stores the order under "rd_key", where loadMoreTask reads it: 0 sends sort_atz, 1
     * sends sort_popular and 2 sends sort_recent. No request is made here; once the list is
     * emptied and paging is on again, the next page comes through onLoadMore at offset 0. Any
     * other value does nothing.
     */
    public void setSortType(int sortType) {
        switch (sortType) {
            case 0:
                offset = 0;
                pageSize = 12;
                adapter.clearItems();
                resetList();
                noMoreData = false;
                if (paginator != null) paginator.setHasMoreDataToLoad(true);
                Hawk.put("rd_key", sortType);
                sortPopup.dismiss();
                // A new popup is made so that its view is inflated again, with the radio buttons
                // for the order just stored.
                sortPopup = new SimpleCustomPop(getActivity());
                break;
            case 1:
                offset = 0;
                pageSize = 12;
                noMoreData = false;
                if (paginator != null) paginator.setHasMoreDataToLoad(true);
                adapter.clearItems();
                resetList();
                Hawk.put("rd_key", sortType);
                sortPopup.dismiss();
                sortPopup = new SimpleCustomPop(getActivity());
                break;
            case 2:
                offset = 0;
                pageSize = 12;
                adapter.clearItems();
                resetList();
                noMoreData = false;
                if (paginator != null) paginator.setHasMoreDataToLoad(true);
                Hawk.put("rd_key", sortType);
                sortPopup.dismiss();
                sortPopup = new SimpleCustomPop(getActivity());
                break;
        }
    }

    /**
     * Sort popup: createPopupView builds its view with localized labels and radio buttons checked
     * from "rd_key", and setUiBeforShow wires each row to setSortType.
     */
    class SimpleCustomPop extends com.flyco.dialog.widget.popup.base.BasePopup<SimpleCustomPop> {

        @BindView(R.id.atz_layout)
        ViewGroup atzL;

        @BindView(R.id.recent_layout)
        ViewGroup recentL;

        @BindView(R.id.popular_layout)
        ViewGroup popularL;

        @BindView(R.id.a_to_z_rd)
        RadioButton atzRd;

        @BindView(R.id.recent_rd)
        RadioButton recentRd;

        @BindView(R.id.popular_rd)
        RadioButton popularRd;

        private String getLocalizedString(int id) {
            return activity.getString(id);
        }

        public SimpleCustomPop(Context context) {
            super(context);
        }

        public View createPopupView() {
            // languageText is a field of the fragment and is replaced each time the popup view is
            // created.
            languageText = new LocalizedText(activity);
            View inflate = View.inflate(this.mContext, R.layout.popup_menu_layout, null);
            TextView atzTv = inflate.findViewById(R.id.atz_tv);
            TextView recentTv = inflate.findViewById(R.id.recent_tv);
            TextView popularTv = inflate.findViewById(R.id.popular_tv);
            atzTv.setText(languageText.resolveText(getLocalizedString(R.string.atz_mm), getLocalizedString(R.string.atz_em)));
            popularTv.setText(languageText.resolveText(getLocalizedString(R.string.popular_mm), getLocalizedString(R.string.popular_em)));
            recentTv.setText(languageText.resolveText(getLocalizedString(R.string.recent_mm), getLocalizedString(R.string.recent_em)));
            // Binding has to follow inflation and come before the radio buttons below are touched,
            // because the generated binding is what fills these fields.
            ButterKnife.bind(this, inflate);
            Hawk.init(MenuCategoriesFragment.this.getActivity()).build();
            // The stored order decides which button starts checked: 0 checks atzRd, 1 checks
            // popularRd and 2 checks recentRd.
            if (Hawk.get("rd_key", 0).intValue() == 0) {
                recentRd.setChecked(false);
                popularRd.setChecked(false);
                atzRd.setChecked(true);
            } else if (Hawk.get("rd_key", 0).intValue() == 1) {
                recentRd.setChecked(false);
                popularRd.setChecked(true);
            } else if (Hawk.get("rd_key", 0).intValue() == 2) {
                recentRd.setChecked(true);
                popularRd.setChecked(false);
                atzRd.setChecked(false);
            }
            return inflate;
        }

        @Override
        public View onCreatePopupView() {
            return createPopupView();
        }

        @Override
        public void setUiBeforShow() {
            // Rows map to orders as atzL 0, popularL 1 and recentL 2. setSortType already
            // dismisses the shown popup and replaces sortPopup, so the dismiss after it acts on
            // the new, unshown instance.
            atzL.setOnClickListener(view -> {
                setSortType(0);
                sortPopup.dismiss();
            });

            recentL.setOnClickListener(view -> {
                setSortType(2);
                sortPopup.dismiss();
            });

            popularL.setOnClickListener(view -> {
                setSortType(1);
                sortPopup.dismiss();
            });
        }
    }


    @Override
    public void showNoMoreData() {
        // Tells the paginator to stop asking for pages; resetList and setSortType turn paging back
        // on for a new order.
        loading = false;
        noMoreData = true;
        paginator.setHasMoreDataToLoad(false);
    }

    @Override
    public void showError() {
        // The list stays hidden behind the error view until onRetry rebuilds it from offset 0.
        loading = false;
        errorView.setErrorType("server_error");
        showState(2);
    }

    /**
     * Holds the loading row that LoadMoreAdapter inflates.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        TextView loadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_loading_text);
        }
    }

    /**
     * Supplies the paginator's loading row. With GridLayoutManager its width comes from
     * getLoadingSpanSize; only a StaggeredGridLayoutManager needs full span set on the row itself.
     */
    private class LoadMoreAdapter implements com.paginate.recycler.LoadingListItemCreator {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
            return new LoadingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuCategoriesFragment.LoadingViewHolder loadingViewHolder = (MenuCategoriesFragment.LoadingViewHolder) holder;
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager.LayoutParams) loadingViewHolder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }
}
