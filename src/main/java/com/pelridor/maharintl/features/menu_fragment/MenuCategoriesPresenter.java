/*
 * fetchCategories starts one repository request per page, on the schedulers from
 * SchedulerProvider, and sends its result to handleResponse or handleError. The view is looked up
 * only when the answer arrives, and a result is dropped if no view is attached by then.
 */
package com.pelridor.maharintl.features.menu_fragment;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

import java.util.List;

/**
 * Turns each page response into empty, end of list or new items for the attached view, and a
 * failed page into an error.
 */
public class MenuCategoriesPresenter extends BasePresenter<MenuCategoriesView> {

    private final ContentRepository api;
    private String tag = "CategoriesAll ; ";

    @Override
    public void attachView(MenuCategoriesView view) {
        super.attachView(view);
    }

    public MenuCategoriesPresenter(ContentRepository api) {
        this.api = api;
    }

    @SuppressLint("CheckResult")
    public void fetchCategories(String authentication_key, String token_key, int category_id, boolean sort_atz,
                                boolean sort_popular, boolean sort_recent, int offset, int limit, String language) {
        Log.i(tag, "menu api call ");
        api.fetchCategoryContents(authentication_key, token_key, category_id, sort_atz, sort_popular, sort_recent, offset, limit, language)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(items -> handleResponse(offset, items), this::handleError);
    }

    private void handleResponse(int offset, List<ContentItem> categories) throws Exception {
        Log.i(tag, "menu api success "+categories.size());
        if (isViewAttached()) {
            // At offset 0 an empty list means the category has no items, so paging stops and the
            // empty state shows. At offset 12 or later an empty list only stops paging. A
            // non-empty list goes to showCategories either way.
            if (offset == 0) {
                if (categories.size() == 0) {
                    getView().showNoMoreData();
                    getView().showEmptyState();
                    return;
                }
            } else if (categories.size() == 0) {
                getView().showNoMoreData();
                return;
            }
            getView().showCategories(categories);
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        Log.i(tag, "menu categories error " + throwable);
        // A failure on any page, first or later, replaces the whole list with the error view.
        if (isViewAttached()) {
            getView().showError();
        }
    }
}
