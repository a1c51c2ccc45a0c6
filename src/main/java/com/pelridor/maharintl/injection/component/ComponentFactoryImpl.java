/*
 * Hands out injectors that fill activities and fragments with presenters, adapters and dialog
 * helpers. Each presenter is built on the ContentRepository from the AppComponentProvider given to
 * the Builder. The factory holds one SplashPresenter behind DoubleCheck, shared by SplashActivity
 * and HomeActivity; every other presenter and helper is created new on each inject call.
 * activityComponent and fragmentComponent return a fresh injector per call, and those inner
 * injectors read the outer appComponentProvider and splashPresenterProvider fields. A null
 * repository from the component raises NullPointerException with a fixed message at the point of
 * injection.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.downloadmanager.DownloadListFragmentInjector;
import com.pelridor.maharintl.downloadmanager.DownloadListPresenter;
import com.pelridor.maharintl.features.about.AboutPresenter;
import com.pelridor.maharintl.features.about.AboutPresenterInjector;
import com.pelridor.maharintl.features.about.AboutWebViewFragment;
import com.pelridor.maharintl.features.adapter.CastAdapterProvider;
import com.pelridor.maharintl.features.adapter.FavoriteAdapterProvider;
import com.pelridor.maharintl.features.adapter.MenuCategoriesAdapterProvider;
import com.pelridor.maharintl.features.adapter.RelatedMovieAdapterProvider;
import com.pelridor.maharintl.features.adapter.SearchMovieAdapter;
import com.pelridor.maharintl.features.cast.CastActitivy;
import com.pelridor.maharintl.features.cast.CastActivityInjector;
import com.pelridor.maharintl.features.cast.CastPresenter;
import com.pelridor.maharintl.features.details.DetailsInjector;
import com.pelridor.maharintl.features.details.DetailsPresenter;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.faqs.FaqsFragment;
import com.pelridor.maharintl.features.faqs.FaqsFragmentInjector;
import com.pelridor.maharintl.features.faqs.FaqsPresenter;
import com.pelridor.maharintl.features.favorite.FavoriteFragment;
import com.pelridor.maharintl.features.favorite.FavoriteFragmentInjector;
import com.pelridor.maharintl.features.favorite.FavoritePresenter;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.home.HomeActivityInjector;
import com.pelridor.maharintl.features.home.HomePresenter;
import com.pelridor.maharintl.features.homefragment.HomeFragment;
import com.pelridor.maharintl.features.homefragment.HomeFragmentInjector;
import com.pelridor.maharintl.features.latest.LatestMovieFragment;
import com.pelridor.maharintl.features.latest.LatestMovieFragmentInjector;
import com.pelridor.maharintl.features.latest.LatestMoviePresenter;
import com.pelridor.maharintl.features.login.LoginActivity;
import com.pelridor.maharintl.features.login.LoginPresenter;
import com.pelridor.maharintl.features.login.LoginPresenterInjector;
import com.pelridor.maharintl.features.menu_fragment.MenuCategoriesFragment;
import com.pelridor.maharintl.features.menu_fragment.MenuCategoriesFragmentBinder;
import com.pelridor.maharintl.features.menu_fragment.MenuCategoriesPresenter;
import com.pelridor.maharintl.features.popular.PopularFragment;
import com.pelridor.maharintl.features.popular.PopularPresenter;
import com.pelridor.maharintl.features.popular.PopularPresenterBinder;
import com.pelridor.maharintl.features.profile.ProfileFragment;
import com.pelridor.maharintl.features.profile.ProfileFragmentInjector;
import com.pelridor.maharintl.features.profile.ProfilePresenter;
import com.pelridor.maharintl.features.purchase_list.PurchaseListFragment;
import com.pelridor.maharintl.features.purchase_list.PurchaseListFragmentInjector;
import com.pelridor.maharintl.features.purchase_list.PurchaseListPresenter;
import com.pelridor.maharintl.features.search.SearchActivity;
import com.pelridor.maharintl.features.search.SearchPresenter;
import com.pelridor.maharintl.features.search.SearchPresenterInjector;
import com.pelridor.maharintl.features.signup.SignUpActivity;
import com.pelridor.maharintl.features.signup.SignUpPresenter;
import com.pelridor.maharintl.features.signup.SignUpPresenterSetter;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.features.splash.SplashPresenter;
import com.pelridor.maharintl.features.splash.SplashPresenterFactory;
import com.pelridor.maharintl.features.splash.SplashPresenterInjector;
import com.pelridor.maharintl.features.web_browser.ActivityPresenterInjector;
import com.pelridor.maharintl.features.web_browser.BrowserPresenter;
import com.pelridor.maharintl.features.web_browser.MaharBrowserActivity;
import com.pelridor.maharintl.injection.module.ActivityModule;
import com.pelridor.maharintl.injection.module.FragmentModule;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentFactoryImpl implements ComponentFactory {
  /**
   * Asked again for the repository by each injection; its contentRepository() decides whether the
   * same instance comes back each time.
   */
  private AppComponentProvider appComponentProvider;

  /**
   * Feeds only the splash presenter factory; the injectors below call appComponentProvider
   * directly.
   */
  private Provider<ContentRepository> contentRepositoryProvider;

  /**
   * Because of DoubleCheck, the first get() creates the presenter and every later get() returns
   * it. For example, injecting SplashActivity and then HomeActivity calls get() twice but creates
   * the presenter only once, so both screens hold the same instance.
   */
  private Provider<SplashPresenter> splashPresenterProvider;

  private ComponentFactoryImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The adapter is built from the builder's field directly, so it does not depend on
    // appComponentProvider being assigned yet; it calls contentRepository() only when its get()
    // runs.
    this.contentRepositoryProvider =
        new ProviderAdapter(builder.appComponentProvider);
    this.splashPresenterProvider =
        DoubleCheck.provider(SplashPresenterFactory.create(contentRepositoryProvider));
    // Assigned last; the injectors read this field when they run, which can only happen after
    // build() has returned this object.
    this.appComponentProvider = builder.appComponentProvider;
  }

  @Override
  public ActivityMembersInjector activityComponent(ActivityModule activityModule) {
    // Creates a new injector on each call; a null module throws NullPointerException in the
    // injector's constructor.
    return new ActivityInjectorImpl(activityModule);
  }

  @Override
  public FragmentInjector fragmentComponent(FragmentModule fragmentModule) {
    // Works like activityComponent: a new injector per call, with the module null-checked in the
    // injector's constructor.
    return new FragmentInjectorImpl(fragmentModule);
  }

  public static final class Builder {
    private AppComponentProvider appComponentProvider;

    private Builder() {}

    /**
     * Throws IllegalStateException unless setAppComponent was called first.
     */
    public ComponentFactory build() {
      if (appComponentProvider == null) {
        throw new IllegalStateException(AppComponentProvider.class.getCanonicalName() + " must be set");
      }
      return new ComponentFactoryImpl(this);
    }

    public Builder setAppComponent(AppComponentProvider appComponentProvider) {
      // Rejects null immediately; repeated calls keep the last component given.
      this.appComponentProvider = Preconditions.checkNotNull(appComponentProvider);
      return this;
    }
  }

  /**
   * Turns the component's contentRepository() method into a Provider and rejects a null result.
   */
  private static class ProviderAdapter implements Provider<ContentRepository> {
    /**
     * The component this adapter exposes as a Provider; it is fixed at construction.
     */
    private final AppComponentProvider appComponentProvider;

    ProviderAdapter(AppComponentProvider appComponentProvider) {
      this.appComponentProvider = appComponentProvider;
    }

    @Override
    public ContentRepository get() {
      // Each get() asks the component again; nothing is cached inside the adapter.
      return provideContentRepository();
    }

    public ContentRepository provideContentRepository() {
      // A null repository throws NullPointerException carrying this message instead of reaching a
      // presenter.
      return Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Non-static inner class, so each instance reads the enclosing factory's appComponentProvider
   * and splashPresenterProvider.
   */
  private final class ActivityInjectorImpl implements ActivityMembersInjector {
    private final ActivityModule activityModule;

    private ActivityInjectorImpl(ActivityModule activityModule) {

      // Rejects a null module when the injector is created rather than at injection time.
      this.activityModule = Preconditions.checkNotNull(activityModule);
    }

    @CanIgnoreReturnValue
    private CastActitivy injectActivity(CastActitivy instance) {
      // The repository check runs while the argument is evaluated, before setPresenter, so a null
      // repository leaves the activity untouched. The adapter is set only after the presenter.
      CastActivityInjector.setPresenter(instance,
              new CastPresenter(
                      Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      CastActivityInjector.setAdapter(
              instance, CastAdapterProvider.newInstance());
      return instance;
    }

    @CanIgnoreReturnValue
    private MovieDetails injectActivity(MovieDetails instance) {
      // Here the adapter is set first, so if the repository turns out to be null, the adapter is
      // already injected while the presenter and the dialog helper are not.
      DetailsInjector.injectAdapter(instance, RelatedMovieAdapterProvider.newInstance());
      DetailsInjector.setPresenter(instance,new DetailsPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      DetailsInjector.injectDialogUtils(instance,new DialogUtils());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeActivity injectActivity(HomeActivity instance) {
      // Sets the presenter first, then the shared splash presenter, then a new search adapter; a
      // null repository stops the injection before any of them is set.
      HomeActivityInjector.setPresenter(instance,
              new HomePresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      // This is the same instance that SplashActivity receives, created by whichever of the two
      // injections runs first.
      HomeActivityInjector.setSplashPresenter(instance, splashPresenterProvider.get());
      HomeActivityInjector.setSearchAdapter(instance,new SearchMovieAdapter());
      return instance;
    }

    @CanIgnoreReturnValue
    private LoginActivity injectActivity(LoginActivity instance) {
      // Like the search, sign-up and browser activities, login receives only a presenter, built
      // new on each injection.
      LoginPresenterInjector.setPresenter(instance,
              new LoginPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @CanIgnoreReturnValue
    private SearchActivity injectActivity(SearchActivity instance) {
      // Only the presenter is set; the SearchMovieAdapter created in the home injection is not
      // passed to this activity.
      SearchPresenterInjector.setPresenter(instance,new SearchPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @CanIgnoreReturnValue
    private SignUpActivity injectActivity(SignUpActivity instance) {
      // Goes through SignUpPresenterSetter but follows the same order: check the repository, build
      // the presenter, then set it.
      SignUpPresenterSetter.setPresenter(instance,new SignUpPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @CanIgnoreReturnValue
    private SplashActivity injectActivity(SplashActivity instance) {
      // The only activity injection here that does not call appComponentProvider; the repository
      // reaches this presenter through contentRepositoryProvider.
      SplashPresenterInjector.injectPresenter(instance, splashPresenterProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MaharBrowserActivity injectActivity(MaharBrowserActivity instance) {
      // Only a presenter is set for this activity.
      ActivityPresenterInjector.setPresenter(instance,new BrowserPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @Override
    public void inject(CastActitivy castActitivy) {
      injectActivity(castActitivy);
    }

    @Override
    public void inject(MovieDetails movieDetails) {
      injectActivity(movieDetails);
    }

    /**
     * Besides its own presenter, HomeActivity takes the splash presenter, so this injection
     * creates that presenter if SplashActivity was not injected first.
     */
    @Override
    public void inject(HomeActivity homeActivity) {
      injectActivity(homeActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectActivity(loginActivity);
    }

    @Override
    public void inject(SearchActivity searchActivity) {
      injectActivity(searchActivity);
    }

    @Override
    public void inject(SignUpActivity signUpActivity) {
      injectActivity(signUpActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      // Whether this runs before or after the home injection, it yields the same splash presenter.
      injectActivity(splashActivity);
    }

    @Override
    public void inject(MaharBrowserActivity maharBrowserActivity) {
      injectActivity(maharBrowserActivity);
    }
  }

  /**
   * Handles fragments the same way the activity injector handles activities, with the same
   * per-call presenter creation and null check.
   */
  private final class FragmentInjectorImpl implements FragmentInjector {
    private final FragmentModule fragmentModule;

    private FragmentInjectorImpl(FragmentModule fragmentModule) {

      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
    }

    @CanIgnoreReturnValue
    private DownloadListFragment injectFragment(DownloadListFragment instance) {
      // A new presenter is built per injection, so a DownloadListFragment injected twice ends up
      // with two different presenters.
      DownloadListFragmentInjector.injectPresenter(instance,new DownloadListPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @CanIgnoreReturnValue
    private AboutWebViewFragment injectFragment(AboutWebViewFragment instance) {
      // Presenter only; the repository check happens before AboutPresenterInjector is called.
      AboutPresenterInjector.injectPresenter(instance,new AboutPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @CanIgnoreReturnValue
    private FaqsFragment injectFragment(FaqsFragment instance) {
      FaqsFragmentInjector.injectPresenter(instance,new FaqsPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @CanIgnoreReturnValue
    private FavoriteFragment injectFragment(FavoriteFragment instance) {
      // The presenter is set before the adapter, so a null repository leaves both unset.
      FavoriteFragmentInjector.injectPresenter(instance,
              new FavoritePresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      FavoriteFragmentInjector.injectAdapter(instance, FavoriteAdapterProvider.newInstance());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeFragment injectFragment(HomeFragment instance) {
      // Fully qualified because the imported HomePresenter is a different type, the features.home
      // one used by HomeActivity.
      HomeFragmentInjector.setPresenter(instance, new com.pelridor.maharintl.features.homefragment.HomePresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      // Each call to newInstance() supplies the adapter for this fragment.
      // MenuCategoriesFragment calls the same provider.
      HomeFragmentInjector.setMenuAdapter(instance, MenuCategoriesAdapterProvider.newInstance());
      // This dialog helper is created new here, separate from the one that MovieDetails receives.
      HomeFragmentInjector.setDialogUtils(instance,new DialogUtils());
      return instance;
    }

    @CanIgnoreReturnValue
    private LatestMovieFragment injectFragment(LatestMovieFragment instance) {
      // Presenter only, built new on each injection like the other fragment presenters.
      LatestMovieFragmentInjector.setPresenter(instance,new LatestMoviePresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @CanIgnoreReturnValue
    private MenuCategoriesFragment injectFragment(MenuCategoriesFragment instance) {
      // Same pattern as HomeFragment: the presenter first, then an adapter from
      // MenuCategoriesAdapterProvider.
      MenuCategoriesFragmentBinder.setPresenter(instance,
              new MenuCategoriesPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      MenuCategoriesFragmentBinder.setAdapter(
              instance, MenuCategoriesAdapterProvider.newInstance());
      return instance;
    }

    @CanIgnoreReturnValue
    private PopularFragment injectFragment(PopularFragment instance) {
      // Only the presenter is bound; this fragment gets no adapter or helper.
      PopularPresenterBinder.bindPresenter(instance,new PopularPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));

      return instance;
    }

    @CanIgnoreReturnValue
    private ProfileFragment injectFragment(ProfileFragment instance) {
      ProfileFragmentInjector.injectPresenter(instance,new ProfilePresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      // A new DialogUtils serves as this fragment's image chooser, separate from the instances
      // given to other screens.
      ProfileFragmentInjector.injectImageChooser(instance,new DialogUtils());
      return instance;
    }

    @CanIgnoreReturnValue
    private PurchaseListFragment injectFragment(PurchaseListFragment instance) {
      // Presenter only; as elsewhere, a null repository throws before the fragment is touched.
      PurchaseListFragmentInjector.injectPresenter(instance,new PurchaseListPresenter(Preconditions.checkNotNull(
              appComponentProvider.contentRepository(),
              "Cannot return null from a non-@Nullable component method")));
      return instance;
    }

    @Override
    public void inject(DownloadListFragment downloadListFragment) {
      // Each fragment overload forwards to the matching injectFragment and ignores the instance it
      // returns.
      injectFragment(downloadListFragment);
    }

    @Override
    public void inject(AboutWebViewFragment aboutWebViewFragment) {
      injectFragment(aboutWebViewFragment);
    }

    @Override
    public void inject(FaqsFragment faqsFragment) {
      injectFragment(faqsFragment);
    }

    @Override
    public void inject(FavoriteFragment favoriteFragment) {
      injectFragment(favoriteFragment);
    }

    @Override
    public void inject(HomeFragment homeFragment) {
      injectFragment(homeFragment);
    }

    @Override
    public void inject(LatestMovieFragment latestMovieFragment) {
      injectFragment(latestMovieFragment);
    }

    @Override
    public void inject(MenuCategoriesFragment menuCategoriesFragment) {
      injectFragment(menuCategoriesFragment);
    }

    @Override
    public void inject(PopularFragment popularFragment) {
      injectFragment(popularFragment);
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectFragment(profileFragment);
    }

    @Override
    public void inject(PurchaseListFragment purchaseListFragment) {
      injectFragment(purchaseListFragment);
    }
  }
}
