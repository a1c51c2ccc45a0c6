/*
 * Callbacks driven by the home presenter: all four home lists in one call, loading and error
 * toggles, promo images, and the version result or a request to retry the check.
 */
package com.pelridor.maharintl.features.homefragment;

import com.pelridor.maharintl.model.CheckAppVersionModel;
import com.pelridor.maharintl.model.ContentCategory;
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.model.HeroPromotion;
import com.pelridor.maharintl.model.PromoteModel;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface HomeView extends BaseView {
    /**
     * Receives the presenter's own lists; the next loadHome replaces them with new lists rather
     * than clearing these.
     */
    void showHomeData(ArrayList<HeroPromotion> heroPromotions, ArrayList<ContentCategory> playlists, ArrayList<ContentSummary> popularMovies, ArrayList<ContentItem> allContents);

    void showPromotes(List<PromoteModel> items);

    void showLoading(boolean value);

    void showError(String text);

    void showVersion(CheckAppVersionModel version);

    void retryVersionCheck();
}
