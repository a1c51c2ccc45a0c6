/*
 * Callbacks the FAQ presenter uses to show loading, the fetched list or an error type string.
 */
package com.pelridor.maharintl.features.faqs;

import com.pelridor.maharintl.model.Faq;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

public interface FaqsView extends BaseView {
    void showFaqs(List<Faq> response);

    void showLoading(boolean show);

    void showError(String type);

}
