/*
 * Loads the home screen's data and passes it to the attached HomeView. loadHome chains four
 * requests one after another: hero promotions, playlists, popular titles and all contents. Each
 * step adds its result to one of four lists, and the view receives all four lists together when
 * the chain emits. Version check, connection log and promo images are separate single requests,
 * and none of them is tracked. loadHome creates fresh lists every time, so the add methods depend
 * on it having run first.
 */
package com.pelridor.maharintl.features.homefragment;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.CheckAppVersionModel;
import com.pelridor.maharintl.model.ContentCategory;
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.model.HeroPromotion;
import com.pelridor.maharintl.model.LogModel;
import com.pelridor.maharintl.model.PromoteModel;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {

    private final ContentRepository repository;
    /**
     * Tracks only the loadHome chain, so a new load can drop the previous one.
     */
    private Disposable subscription;
    /**
     * Uses the fragment's class name as the tag, so the presenter's logs appear under the
     * fragment's tag.
     */
    private String tag = HomeFragment.class.getSimpleName();
    /**
     * Null until the first loadHome call, then replaced with new lists on each call; only the
     * doOnNext steps of the chain add to them.
     */
    ArrayList<HeroPromotion> heroPromotions;
    ArrayList<ContentCategory> playlists;
    ArrayList<ContentSummary> popularMovies;
    ArrayList<ContentItem> allContents;

    public HomePresenter(ContentRepository repository) {
        this.repository = repository;
    }

    private Observable<List<HeroPromotion>> fetchHeroPromotions(String auth, String token, int menuId) {
        return repository.fetchHeroMenu(auth, token, menuId);
    }

    /**
     * Passes offset and limit unchanged; loadPopularPage uses 0 and 20.
     */
    private Observable<List<ContentSummary>> fetchPopularPage(String auth, String token, int offset, int limit) {
        return repository.fetchPopularContents(auth, token, offset, limit);
    }

  private ObservableSource<? extends List> loadPopularPage(String sessionToken, List previous) {
    // The request asks for the first 20 popular titles (offset 0, limit 20).
    return fetchPopularPage("Basic aW9zOmlvc2FwcEBtYWhhcg==", sessionToken, 0, 20)
        .doOnNext(this::addPopular);
  }

  /**
   * Raw List: the element type is not checked here, and the items go into heroPromotions as given.
   */
  private void addHeroPromotions(List promotions) {
    heroPromotions.addAll(promotions);
  }

  /**
   * The playlist request takes only the session token, unlike the hero and popular requests. The
   * previous list is ignored.
   */
  private ObservableSource<? extends List> loadPlaylists(String sessionToken, List previous) {
    return repository.fetchPlayLists(sessionToken)
        .doOnNext(this::addPlaylists);
  }

  private void addPlaylists(List categories) {
    playlists.addAll(categories);
  }

  /**
   * Runs when the last step emits, which is after all four lists have been filled by their
   * doOnNext steps. The view receives the presenter's own list objects.
   */
  private void onHomeDataLoaded(List v) {
    if (isViewAttached()) {
      getView().showLoading(false);
      getView().showHomeData(heroPromotions, playlists, popularMovies,allContents);
    }
    // Disposed whether or not a view is attached, so the chain ends after its first complete
    // result.
    subscription.dispose();
  }

    /**
     * Errors from any of the four steps arrive here; lists filled by earlier steps keep their
     * items but are not shown.
     */
    private void onHomeDataError(Throwable e) {
        Log.i(tag, "playlist error " + e.getLocalizedMessage());

        // Any exception from the view calls is printed and goes no further.
        try {
            getView().showLoading(false);
            showError("server_error");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showError(String text) {
        getView().showError(text);

    }

    @Override
    public void attachView(HomeView view) {
        super.attachView(view);
    }

  /**
   * Calls getView() with no isViewAttached check, so a view must be attached before this is
   * called.
   */
  public void loadHome(String sessionToken) {
    // A load still in flight is dropped, so it cannot add to the new lists.
    if (subscription != null) subscription.dispose();
    heroPromotions = new ArrayList<>();
    playlists = new ArrayList<>();
    popularMovies = new ArrayList<>();
    allContents = new ArrayList<>();
    // When offline, no request starts; the lists stay empty and the network error state is shown.
    if (NetworkUtils.isConnected()) {
      getView().showLoading(true);
      // The steps run in sequence: the hero promotions of menu 2, then the playlists, then
      // popular, then the contents of category 0 ("all"). Each flatMap ignores the previous list
      // and only uses it to trigger the next request.
      subscription = fetchHeroPromotions("Basic aW9zOmlvc2FwcEBtYWhhcg==", sessionToken, 2)
              .doOnNext(this::addHeroPromotions)
              .flatMap(list -> loadPlaylists(sessionToken, list))
              .flatMap(list -> loadPopularPage(sessionToken, list))
              .flatMap(list -> fetchAllContents(sessionToken, list))
              .doOnNext(this::addAllContents)
              .compose(SchedulerProvider.applySchedulers())
              .subscribe(this::onHomeDataLoaded, this::onHomeDataError);
    } else {
        getView().showLoading(false);
        getView().showError("network_error");
    }
  }

    /**
     * The result is not kept, so nothing can cancel the request. When offline the method does
     * nothing at all.
     */
    @SuppressLint("CheckResult")
    public void checkVersion(String basicAuth, String appVersion) {
        // the auth value is not written to the log
        Log.i(tag, "Check Version " + appVersion);
        if (NetworkUtils.isConnected()) {
            this.repository.requestVersionCheck(basicAuth, appVersion)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(this::onVersionLoaded, this::onVersionError);
        }
    }

    private void onVersionLoaded(CheckAppVersionModel versionInfo) throws Exception {
        if (isViewAttached()) {
            getView().showVersion(versionInfo);
        }
    }

    private void onVersionError(Throwable e) throws Exception {
        try {
            // A failed version check is asked again by the view rather than shown as an error.
            if (isViewAttached()) {
                getView().retryVersionCheck();
            }
        } catch (Exception ex) {
            Log.i(tag, " checkversion check exception Error " + ex.getMessage());
            ex.printStackTrace();
        }

        Log.i(tag, " version update error " + e.getMessage());
    }

    /**
     * Runs with no connectivity check, unlike the other loads; both the result and any error are
     * only logged.
     */
    @SuppressLint("CheckResult")
    public void sendLog(String basicAuth, String sessionToken, String connection) {
        this.repository.logConnection(basicAuth, sessionToken, connection)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::logResponse, HomePresenter::logError);
    }

    private static void logError(Throwable e) throws Exception {
        Log.i("send Log", "response " + e.getMessage());
    }

    /**
     * The response is logged only while a view is attached.
     */
    private void logResponse(LogModel response) throws Exception {
        if (isViewAttached()) Log.i("send Log", "response " + response.toString());
    }

  private void addPopular(List popular) {
    popularMovies.addAll(popular);
    // Logs the size of this page only, not the running total.
    Log.i(tag, "popular list " + popular.size());
  }

    /**
     * When offline nothing happens; on failure only a log line is written and the view is not
     * told.
     */
    @SuppressLint("CheckResult")
    public void loadPromotes(String basicAuth, String sessionToken) {
        Log.i(tag, "Promote Api Call ");
        if (NetworkUtils.isConnected()) {
            this.repository.fetchPromoImages(basicAuth, sessionToken)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(this::onPromoteLoaded, this::logPromoteError);
        }

    }

    private void logPromoteError(Throwable e) throws Exception {
        Log.i(tag, " error promote data " + e.toString());
    }

    private void addAllContents(List contents) {
        allContents.addAll(contents);
    }

    /**
     * The list from the previous step is not used. The request asks for category 0, the "all"
     * row.
     */
  private ObservableSource<? extends List> fetchAllContents(String sessionToken, List previous) throws Exception {
    // The session token is the only credential passed to this request.
    return repository.fetchCategoryContentsById(sessionToken, 0);
    }

    /**
     * The list goes to the view as received; nothing is stored here.
     */
    private void onPromoteLoaded(List<PromoteModel> promotesList) throws Exception {
        if (isViewAttached()) {
            getView().showPromotes(promotesList);
        }
    }

}
