/*
 * Holds the Activity it was constructed with in a private field.
 */
package com.pelridor.maharintl.injection.module;

import android.app.Activity;

public class ActivityModule {
  private Activity activity;

  public ActivityModule(Activity activity){
    this.activity = activity;
  }
}
