/*
 * Presenter for the search screen: it keeps the ContentRepository passed to its constructor and
 * leaves attaching and detaching the SearchView to BasePresenter.
 */
package com.pelridor.maharintl.features.search;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.features.base.BasePresenter;

public class SearchPresenter extends BasePresenter<SearchView> {

    private final ContentRepository repository;

    private String tag = "SearchPresenter : ";

    public SearchPresenter(ContentRepository repository) {
        this.repository = repository;
    }

    /**
     * Adds nothing yet; the view is stored by BasePresenter.
     */
    @Override
    public void attachView(SearchView mvpView) {
        super.attachView(mvpView);
    }
}
