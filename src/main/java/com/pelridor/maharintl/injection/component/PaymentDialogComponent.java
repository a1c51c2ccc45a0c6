/*
 * Injects dialogs: a PaymentTypeDialog receives a new PaymentTypePresenter built on the
 * ContentRepository from the AppComponentProvider given to the Builder. The component is built
 * only through Builder, which requires that provider, and each inject call creates a fresh
 * presenter.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.features.details.payment_dialog.PaymentTypeDialog;
import com.pelridor.maharintl.features.details.payment_dialog.PaymentTypeDialogInjector;
import com.pelridor.maharintl.features.details.payment_dialog.PaymentTypePresenter;
import com.pelridor.maharintl.features.version_update.VersionUpdateDialogFragment;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.Preconditions;

public final class PaymentDialogComponent implements PaymentDialogInjector {
  private AppComponentProvider appComponentProvider;

  private PaymentDialogComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponentProvider = builder.appComponentProvider;
  }

  @Override
  public void inject(VersionUpdateDialogFragment versionUpdateDialogFragment) {
  }

  @CanIgnoreReturnValue
  private PaymentTypeDialog injectPaymentTypeDialog(PaymentTypeDialog instance) {

    // The repository is null-checked before PaymentTypeDialogInjector runs, so a null result
    // throws NullPointerException and leaves the dialog untouched.
    PaymentTypeDialogInjector.injectPresenter(instance,new PaymentTypePresenter(Preconditions.checkNotNull(
            appComponentProvider.contentRepository(),
            "Cannot return null from a non-@Nullable component method")));

    return instance;
  }

  @Override
  public void inject(PaymentTypeDialog paymentTypeDialog) {
    injectPaymentTypeDialog(paymentTypeDialog);
  }

  public static final class Builder {
    private AppComponentProvider appComponentProvider;

    private Builder() {}

    @Deprecated
    public Builder setDialogFragmentHolder(DialogFragmentHolder dialogFragmentHolder) {
      // Checks only that the holder is non-null; the holder is not stored, and build() still needs
      // setAppComponent.
      Preconditions.checkNotNull(dialogFragmentHolder);
      return this;
    }

    public Builder setAppComponent(AppComponentProvider appComponentProvider) {
      // Null is rejected here; a later call replaces the component.
      this.appComponentProvider = Preconditions.checkNotNull(appComponentProvider);
      return this;
    }

    public PaymentDialogInjector build() {
      // Throws IllegalStateException naming AppComponentProvider when setAppComponent was never
      // called.
      if (appComponentProvider == null) {
        throw new IllegalStateException(AppComponentProvider.class.getCanonicalName() + " must be set");
      }
      return new PaymentDialogComponent(this);
    }
  }
}
