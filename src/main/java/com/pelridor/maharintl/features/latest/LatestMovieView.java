/*
 * Callbacks the latest-titles presenter uses to pass a page or to signal the end, an empty result
 * or an error.
 */
package com.pelridor.maharintl.features.latest;

import com.pelridor.maharintl.model.LatestContent;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

public interface LatestMovieView extends BaseView {
    void showMovies(List<LatestContent> movies);

    void showError(String text);

    void showEmpty();

    void showEndOfList();
}
