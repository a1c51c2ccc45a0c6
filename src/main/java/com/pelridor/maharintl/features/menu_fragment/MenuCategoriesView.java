/*
 * Callbacks that MenuCategoriesPresenter uses to report a page of items, an empty category, the
 * end of the list or a failed request.
 */
package com.pelridor.maharintl.features.menu_fragment;

import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

public interface MenuCategoriesView extends BaseView {

    void showCategories(List<ContentItem> categories);

    void showEmptyState();

    void showNoMoreData();

    void showError();
}
