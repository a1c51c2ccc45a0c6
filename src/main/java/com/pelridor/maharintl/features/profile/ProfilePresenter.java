/*
 * Starts three network calls for the profile screen: notification status, image upload and
 * password change. Each runs through SchedulerProvider.applySchedulers and ends in a private
 * handler. The upload and password handlers clear the view's loading state, but only uploadImage
 * switches it on before its request. Notification results and errors are only shown or logged, and
 * an upload error always shows a short toast, even when the view has gone.
 */
package com.pelridor.maharintl.features.profile;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ErrorResponse;
import com.pelridor.maharintl.model.ImageResponse;
import com.pelridor.maharintl.model.MessageResponse;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.ToastUtils;

import java.net.SocketTimeoutException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Talks to ContentRepository for the profile screen and sends the results to ProfileView. A
 * response that arrives after the view has detached is dropped.
 */
public class ProfilePresenter extends BasePresenter<ProfileView> {


    /**
     * Source of every network call here, set once in the constructor.
     */
    private final ContentRepository service;

    public ProfilePresenter(ContentRepository service) {
        this.service = service;

    }

    @Override
    public void attachView(ProfileView view) {
        super.attachView(view);


    }

    /**
     * Success goes to handleNotification; a failure only reaches the log and the view is not told.
     */
    public void sendNotificationState(String basicAuth, String sessionToken, String deviceToken, String status) {
        service.disableDevice(basicAuth, sessionToken, deviceToken, status)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::handleNotification, ProfilePresenter::handleNotificationError);
    }

    @SuppressLint("CheckResult")
    public void uploadImage(String basicAuth, String sessionToken, MultipartBody.Part image, RequestBody userIdBody) {
        // getView() is used before any attachment check, so the view must be attached when
        // uploadImage is called.
        getView().setLoading(true);
        service.uploadImage(basicAuth, sessionToken, image, userIdBody)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::handleImageUpload, this::handleUploadError);

    }

    @SuppressLint("CheckResult")
    public void changePassword(String basicAuth, String sessionToken, String currentPassword, String newPassword) {

        Log.i("change pass user ", "sess");
        service.changePassword(basicAuth, sessionToken, currentPassword, newPassword)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::handlePasswordChange, this::handlePasswordError);
    }


    private static void handleNotificationError(Throwable throwable) throws Exception {

        timber.log.Timber.i("noti error " + throwable);
    }

    /**
     * error takes precedence: a response with error set shows that text, otherwise message is
     * shown.
     */
    private void handleNotification(ErrorResponse errorResponse) throws Exception {
        if (!isViewAttached()) return;

        if (errorResponse.error != null) {
            getView().showNotification(errorResponse.error);
        }else {
            timber.log.Timber.i("noti " + errorResponse.message);
            getView().showNotification(errorResponse.message);
        }

    }

    private void handleImageUpload(ImageResponse imageResponse) throws Exception {
        if (!isViewAttached()) return;

        getView().setLoading(false);

        getView().onImageUploaded(imageResponse);


    }

    private void handlePasswordChange(MessageResponse messageResponse) throws Exception {
        if (!isViewAttached()) return;
        getView().setLoading(false);

        Log.i("change password ", messageResponse.message);
        getView().onPasswordChanged(messageResponse);
    }


    /**
     * Maps the failure to a string for showError. A SocketTimeoutException gives "timeout_error".
     * An HttpException gives the "message" field of its JSON error body, so a body of
     * {"message":"Wrong password"} shows Wrong password. Anything else gives "unknown_error".
     */
    private void handlePasswordError(Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        getView().setLoading(false);
        // If reading or parsing the error body throws, for example because the JSON has no
        // "message", the exception is printed and the view shows the unknown error. Loading has
        // already been cleared above.
        try {
            if (throwable instanceof SocketTimeoutException) {
                getView().showError("timeout_error");
            } else if (throwable instanceof HttpException) {
                HttpException error = (HttpException) throwable;
                // An OkHttp error body can be read only once, so it is read into a string first
                // and then parsed.
                String body = error.response().errorBody().string();
                JSONObject jsonObject = new JSONObject(body);
                String message = jsonObject.getString("message");
                Log.i("http ", message + "");


                getView().showError(message);

            } else {
                getView().showError("unknown_error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            getView().showError("unknown_error");
        }

        timber.log.Timber.i("change pasword error " + throwable);
    }

    /**
     * Unlike the other handlers, it does not return when the view is detached; only the setLoading
     * call depends on attachment, and the toast and log run regardless.
     */
    private void handleUploadError(Throwable throwable) throws Exception {
        if (isViewAttached()) getView().setLoading(false);
        ToastUtils.showShort("Can't change this time.");
        Log.i("upload image errror ", throwable.toString());

    }
}
