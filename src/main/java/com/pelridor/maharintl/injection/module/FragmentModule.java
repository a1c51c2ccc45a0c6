/*
 * Holds the support-library Fragment passed to its constructor.
 */
package com.pelridor.maharintl.injection.module;

import android.support.v4.app.Fragment;

public class FragmentModule {

  private Fragment fragment;


  public FragmentModule(Fragment fragment) {
    this.fragment = fragment;

  }
}
