/*
 * Declares one inject overload for each of ten fragment types, from the FAQ and home screens to
 * the download list and profile. Java picks the overload from the argument's static type at
 * compile time, so a fragment passed as a plain Fragment would match none of them.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.features.about.AboutWebViewFragment;
import com.pelridor.maharintl.features.faqs.FaqsFragment;
import com.pelridor.maharintl.features.favorite.FavoriteFragment;
import com.pelridor.maharintl.features.homefragment.HomeFragment;
import com.pelridor.maharintl.features.latest.LatestMovieFragment;
import com.pelridor.maharintl.features.menu_fragment.MenuCategoriesFragment;
import com.pelridor.maharintl.features.popular.PopularFragment;
import com.pelridor.maharintl.features.profile.ProfileFragment;
import com.pelridor.maharintl.features.purchase_list.PurchaseListFragment;

public interface FragmentInjector {
    void inject(FaqsFragment faqsFragment);

    void inject(LatestMovieFragment latestMovieFragment);

    void inject(FavoriteFragment favoriteFragment);

    void inject(HomeFragment homeFragment);

    void inject(AboutWebViewFragment webViewFragment);

    void inject(DownloadListFragment downloadListFragment);

    void inject(MenuCategoriesFragment menuCategoriesFragment);

    void inject(PurchaseListFragment purchaseListFragment);

    void inject(PopularFragment popularFragment);

    void inject(ProfileFragment profileFragment);

}
