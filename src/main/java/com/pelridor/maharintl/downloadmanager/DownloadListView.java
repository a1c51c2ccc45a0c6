package com.pelridor.maharintl.downloadmanager;

import com.pelridor.maharintl.model.MptResponse;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

/**
 * View contract for the download list. Loading is turned off both after the purchased movies are
 * shown and after an error.
 */
interface DownloadListView extends BaseView {

    void showPurchasedMovies(List<MptResponse> movies);

    void showLoading(boolean show);

}
