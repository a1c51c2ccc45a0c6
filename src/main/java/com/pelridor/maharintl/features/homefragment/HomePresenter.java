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

/**
 * Loads the home sections as one sequential chain and accumulates each result into its own list.
 */
public class HomePresenter extends BasePresenter<HomeView> {

    private final ContentRepository repository;
    private Disposable subscription;
    private String tag = HomeFragment.class.getSimpleName();
    /**
     * These lists are recreated on every loadHome call, so a reload replaces the earlier results.
     */
    ArrayList<HeroPromotion> latestMovies;
    ArrayList<ContentCategory> allMovies;
    ArrayList<ContentSummary> popularMovies;
    ArrayList<ContentItem> promotes;

    public HomePresenter(ContentRepository repository) {
        this.repository = repository;
    }

    private Observable<List<HeroPromotion>> fetchLatest(String auth, String token, int limit) {
        return repository.fetchHeroMenu(auth, token, limit);
    }

    private Observable<List<ContentSummary>> fetchPopularPage(String auth, String token, int limit, int skip) {
        return repository.fetchPopularContents(auth, token, limit, skip);
    }

  private ObservableSource<? extends List> loadPopularPage(String header1, List v) {
    // The request asks for the first 20 popular titles (offset 0, limit 20).
    return fetchPopularPage("Basic aW9zOmlvc2FwcEBtYWhhcg==", header1, 0, 20)
        .doOnNext(this::addPopular);
  }

  private void addLatest(List latest) {
    latestMovies.addAll(latest);
  }

  private ObservableSource<? extends List> loadAllMovies(String header1, List v) {
    return repository.fetchPlayLists(header1)
        .doOnNext(this::addAllMovies);
  }

  private void addAllMovies(List movies) {
    allMovies.addAll(movies);
  }

  /**
   * Called with the promotions emission, by which point the earlier doOnNext steps have filled all
   * four lists.
   */
  private void onHomeDataLoaded(List v) {
    if (isViewAttached()) {
      getView().showLoading(false);
      getView().showHomeData(latestMovies, allMovies, popularMovies,promotes);
    }
    // Disposes the chain after the first full result, so later emissions from the upstream sources
    // are ignored.
    subscription.dispose();
  }

    private void onPlaylistError(Throwable e) {
        Log.i(tag, "playlist error " + e.getLocalizedMessage());

        // The view may already be detached when the error arrives, so the view calls are guarded
        // by this catch.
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

  public void loadHome(String header1) {
    // A load still in flight is dropped, so it cannot add to the new lists.
    if (subscription != null) subscription.dispose();
    // The lists are reset before the connectivity check, so an offline call still clears the
    // previous data.
    latestMovies = new ArrayList<>();
    allMovies = new ArrayList<>();
    popularMovies = new ArrayList<>();
    promotes = new ArrayList<>();
    if (NetworkUtils.isConnected()) {
      getView().showLoading(true);
      // The steps run in sequence: latest with limit 2, then categories, then popular, then
      // promotions. Each flatMap ignores the previous list and only uses it to trigger the next
      // request.
      subscription = fetchLatest("Basic aW9zOmlvc2FwcEBtYWhhcg==", header1, 2)
              .doOnNext(this::addLatest)
              .flatMap(list -> loadAllMovies(header1, list))
              .flatMap(list -> loadPopularPage(header1, list))
              .flatMap(list -> fetchPromotes(header1, list))
              .doOnNext(this::addPromotes)
              .compose(SchedulerProvider.applySchedulers())
              .subscribe(this::onHomeDataLoaded, this::onPlaylistError);
    } else {
        // Offline, only the error is shown and no request is made.
        getView().showLoading(false);
        getView().showError("network_error");
    }
  }

    @SuppressLint("CheckResult")
    public void checkVersion(String authVersion, String appVersion) {
        // the auth value is not written to the log
        Log.i(tag, "Check Version " + appVersion);
        // Without a connection the check is skipped silently and no callback reaches the view.
        if (NetworkUtils.isConnected()) {
            this.repository.requestVersionCheck(authVersion, appVersion)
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
            // A failed version check shows the update dialog rather than an error.
            if (isViewAttached()) {
                getView().showUpdateDialog();
            }
        } catch (Exception ex) {
            Log.i(tag, " checkversion check exception Error " + ex.getMessage());
            ex.printStackTrace();
        }

        Log.i(tag, " version update error " + e.getMessage());
    }

    @SuppressLint("CheckResult")
    public void sendLog(String version, String platform, String cid) {
        this.repository.logConnection(version, platform, cid)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::logResponse, HomePresenter::logError);
    }

    private static void logError(Throwable e) throws Exception {
        Log.i("send Log", "response " + e.getMessage());
    }

    private void logResponse(LogModel logRespone) throws Exception {
        // The response is logged only while a view is attached.
        if (isViewAttached()) Log.i("send Log", "response " + logRespone.toString());
    }

  private void addPopular(List popular) {
    popularMovies.addAll(popular);
    Log.i(tag, "popular list " + popular.size());
  }

    @SuppressLint("CheckResult")
    public void loadPromotes(String authToken, String nmTag) {
        Log.i(tag, "Promote Api Call ");
        if (NetworkUtils.isConnected()) {
            this.repository.fetchPromoImages(authToken, nmTag)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(this::onPromoteLoaded, this::logPromoteError);
        }

    }

    private void logPromoteError(Throwable e) throws Exception {
        Log.i(tag, " error promote data " + e.toString());
    }

    private void addPromotes(List promotions) {
        promotes.addAll(promotions);
    }

    /**
     * The list from the previous step is not used. The request is issued with 0 as its second
     * argument.
     */
    private ObservableSource<? extends List> fetchPromotes(String header1, List v) throws Exception {
        return repository.fetchCategoryContentsById(header1, 0);
    }

    private void onPromoteLoaded(List<PromoteModel> promotesList) throws Exception {
        if (isViewAttached()) {
            getView().showPromotes(promotesList);
        }
    }

}
