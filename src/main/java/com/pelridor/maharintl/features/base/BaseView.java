/*
 * Marker interface with no members that bounds the presenter's view type.
 */
package com.pelridor.maharintl.features.base;

public interface BaseView {
}
