/*
 * Holds the Application passed to its constructor in a final field.
 */
package com.pelridor.maharintl.injection.module;

import android.app.Application;

public class ApplicationModule {
  private final Application application;

  public ApplicationModule(Application application)
  {
    this.application = application;
  }
}
