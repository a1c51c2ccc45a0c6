/*
 * Lets injection code set the dialog's package-private presenter field directly from outside the
 * class.
 */
package com.pelridor.maharintl.features.details.payment_dialog;

public final class PaymentTypeDialogInjector {
    public PaymentTypeDialogInjector() {
    }

    public static void injectPresenter(PaymentTypeDialog target, PaymentTypePresenter presenter) {
        target.presenter = presenter;
    }
}
