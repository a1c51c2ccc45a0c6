/*
 * Holds one DialogFragment given at construction; PaymentDialogComponent's builder accepts such
 * holders.
 */
package com.pelridor.maharintl.injection.component;

import android.support.v4.app.DialogFragment;

public class DialogFragmentHolder {

    private DialogFragment fragment;

    public DialogFragmentHolder(DialogFragment fragment) {
        this.fragment = fragment;
    }

}
