/*
 * View contract for the search screen; it adds no methods beyond BaseView.
 */
package com.pelridor.maharintl.features.search;

import com.pelridor.maharintl.features.base.BaseView;

public interface SearchView extends BaseView {
}
