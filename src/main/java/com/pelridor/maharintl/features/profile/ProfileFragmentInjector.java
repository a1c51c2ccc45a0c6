/*
 * Writes the presenter and image chooser straight into a ProfileFragment's fields; each static
 * method sets one field on the given instance.
 */
package com.pelridor.maharintl.features.profile;

import com.pelridor.maharintl.utils.dialogs.DialogUtils;

public final class ProfileFragmentInjector {
    static public void injectPresenter(ProfileFragment instance, ProfilePresenter presenter) {
        instance.presenter = presenter;
    }

    static public void injectImageChooser(ProfileFragment instance, DialogUtils imageChooser) {
        instance.imageChooser = imageChooser;
    }
}
