/*
 * Turns a page request from PopularView into one repository call chosen by category, runs it on
 * the schedulers from SchedulerProvider, and routes the result back to the view. Results that
 * arrive after the view detaches are dropped, while errors are still logged.
 */
package com.pelridor.maharintl.features.popular;

import android.annotation.SuppressLint;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

import io.reactivex.Observable;

import java.util.List;

public class PopularPresenter extends BasePresenter<PopularView> {

  private final ContentRepository repository;


  public PopularPresenter(ContentRepository repository) {
    this.repository = repository;
  }

  @Override
  public void attachView(PopularView view) {
    super.attachView(view);
  }

  /**
   * An empty page always ends paging. At offset 0 it also shows the empty state and skips
   * showMovies. An empty page at a later offset still reaches showMovies, which adds nothing but
   * advances the offset.
   */
  private void onMoviesLoaded(int loadedCount,List<ContentSummary> movies) throws Exception {
    if (isViewAttached()) {
      if (movies.size() == 0) {
        getView().onReachedEnd();
        if(loadedCount==0) {
          getView().showEmptyState();
          // keep the empty state visible instead of switching to the list
          return;
        }
      }
      getView().showMovies(movies);
    }
  }
  private void onLoadError(Throwable throwable) throws Exception {
    if (isViewAttached()) {
      getView().showServerError("server_error");
    }
    timber.log.Timber.i("populr list error "+throwable);
  }
  @SuppressLint("CheckResult")
  public void loadMovies(String token, int loadedCount, int pageSize, int category,int subCategory) {

    Observable<List<ContentSummary>> moreEventsCall;
    final String ENCODED_AUTH_VALUE = "Basic <BASIC_AUTH_TOKEN>";
    // Category 3 sends only the offset, and category 4 adds the sub-category to it. Code 999999
    // and every other category use the popular request with the authorization header and page
    // size.
    switch (category) {
      case 3:
        moreEventsCall = repository.fetchNewContents(token,loadedCount);
        break;
      case 4:
        moreEventsCall = repository.fetchPlayListDetail(token,subCategory,loadedCount);
        break;
      case 999999:
        moreEventsCall = repository.fetchPopularContents(ENCODED_AUTH_VALUE,token, loadedCount, pageSize);
        break;
      default:
        moreEventsCall = repository.fetchPopularContents(ENCODED_AUTH_VALUE,token, loadedCount, pageSize);
        break;
    }
    // loadedCount is captured so the result handler knows which offset the page was requested at.
    moreEventsCall.compose(SchedulerProvider.applySchedulers()).subscribe(movies-> onMoviesLoaded(loadedCount,movies),throwable-> onLoadError(throwable));

  }

}
