/*
 * Callbacks the profile presenter uses to drive the screen: loading state, upload and password
 * results, and error or notification messages.
 */
package com.pelridor.maharintl.features.profile;

import com.pelridor.maharintl.model.ImageResponse;
import com.pelridor.maharintl.model.MessageResponse;
import com.pelridor.maharintl.features.base.BaseView;

public interface ProfileView extends BaseView {

  void setLoading(boolean loading);

  void onImageUploaded(ImageResponse response);

  void onPasswordChanged(MessageResponse response);

  void showError(String message);

  void showNotification(String message);

}
