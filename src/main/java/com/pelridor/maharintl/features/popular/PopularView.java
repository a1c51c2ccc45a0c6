/*
 * Callbacks PopularPresenter uses to report each page request's outcome: titles, an empty first
 * page, the end of paging, or a server error.
 */
package com.pelridor.maharintl.features.popular;

import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

public interface PopularView extends BaseView {

  void showServerError(String errorMessage);

  void showEmptyState();
  void showMovies(List<ContentSummary> movies);
  void onReachedEnd();

}
