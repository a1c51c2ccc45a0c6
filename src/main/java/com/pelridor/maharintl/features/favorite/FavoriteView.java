/*
 * Callbacks the favorites presenter uses to show loading, the list, an empty state or a server
 * error.
 */
package com.pelridor.maharintl.features.favorite;

import com.pelridor.maharintl.model.FavoriteItem;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

public interface FavoriteView extends BaseView {

    void showFavorites(List<FavoriteItem> list);

    void showLoading(boolean loading);

    void showEmpty();

    void showError();



}
