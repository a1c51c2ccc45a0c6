/*
 * Declares the dialog injection entry points, one overload per dialog type; PaymentDialogComponent
 * implements it and is obtained through its Builder.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.features.details.payment_dialog.PaymentTypeDialog;
import com.pelridor.maharintl.features.version_update.VersionUpdateDialogFragment;

public interface PaymentDialogInjector {
    void inject(PaymentTypeDialog paymentTypeDialog);

    void inject(VersionUpdateDialogFragment versionUpdateDialogFragment);
}
