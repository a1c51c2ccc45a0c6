/*
 * Drives the splash screen's network calls. loadBanners, loadCategories and loginWithFacebook each
 * subscribe to a ContentRepository stream on the schedulers from SchedulerProvider. Each routes
 * its result or error to a private handler, which then calls the attached SplashView. Most
 * handlers check isViewAttached first, so a result that arrives after the view detaches is
 * dropped. Login also turns the view's loading indicator on before the request and off again on
 * success or failure.
 */
package com.pelridor.maharintl.features.splash;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ImageDescription;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.model.UserCredentials;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;

import java.net.SocketTimeoutException;
import java.util.List;

public class SplashPresenter extends BasePresenter<SplashView> {

    private final ContentRepository dataManager;
    private static String logTag ="SplashActivity:: ";
    public SplashPresenter(ContentRepository dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * The loader is hidden before the credentials are passed on; both steps are skipped if the
     * view has detached.
     */
    private void handleLoginSuccess(UserCredentials userCredentials) throws Exception {
        setLoading(false);
        if (isViewAttached()) {
            getView().showLoginSuccess(userCredentials);
        }
    }

    /**
     * The tag given to loadCategories chooses the view method: exactly "require" goes to
     * showRequiredCategories and any other value goes to showCategories. A null tag throws a
     * NullPointerException at tag.equals.
     */
    private void handleCategories(String tag,List<LocalizedName> categories) throws Exception {
        if (isViewAttached()) {
            if(tag.equals("require")) {
                getView().showRequiredCategories(categories);
            }else{
                // Logs the first category's English name, or an empty string when the list is
                // empty, so get(0) is never called on an empty list.
                Log.d("categories response ",categories.isEmpty() ? "" : categories.get(0).nameEn);
                getView().showCategories(categories);
            }
        }
    }
    /**
     * Maps the failure to an error kind for the view: a SocketTimeoutException gives
     * "timeout_error", and anything else, including other IO errors, gives "server_error".
     */
    private void handleLoginError(Throwable throwable) throws Exception {
        Log.i(logTag," facebook login error "+throwable.getMessage());
        setLoading(false);
        try{
            String errorType=throwable instanceof SocketTimeoutException
                ? "timeout_error"
                : "server_error";
            reportLoginError(errorType);
        }catch (Exception e){
            Log.i(logTag," Facebook Login Error "+e.getMessage());
        }

    }
    private void handleBanners(List<ImageDescription> banners)throws Exception {
        if (isViewAttached()) {
            Log.i(logTag,"Splash Bannr"+banners.toString());
            getView().showBanners(banners);
        }
    }

    private void setLoading(boolean visible) {
        if (isViewAttached()) {
            getView().setLoadingVisible(visible);
        }
    }
    private void reportLoginError(String errorType) {
        if (isViewAttached()) {
            getView().showLoginError(errorType);
        }
    }

    /**
     * Passed as the banner error consumer, so a failed banner fetch is absorbed here and the
     * screen simply shows no banners. Without it the error would reach RxJava's global error
     * handler.
     */
    private static void ignoreError(Throwable err) throws Exception {

    }
    /**
     * Any exception thrown while notifying the view is caught and printed rather than rethrown.
     */
    private void handleCategoriesError(Throwable throwable) throws Exception {
        try{
            getView().showError();
            Log.d("categories error  ",throwable.getMessage());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void attachView(SplashView mvpView) {
        super.attachView(mvpView);
    }
    /**
     * The CheckResult suppression silences the lint warning about the Disposable that subscribe
     * returns and this code ignores.
     */
    @SuppressLint("CheckResult")
    public void loadBanners(String basicAuth) {
        dataManager.fetchBackgroundImages(basicAuth)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(images -> handleBanners(images),
                        error -> ignoreError(error));
    }
    @SuppressLint("CheckResult")
    public void loadCategories(String basicAuth,String tag){
        dataManager.fetchCategories(basicAuth).compose(SchedulerProvider.applySchedulers())
                .subscribe(categories -> handleCategories(tag,categories),
                        error -> handleCategoriesError(error));
    }

    @SuppressLint("CheckResult")
    public void loginWithFacebook(String basicAuth,String contentType,com.google.gson.JsonObject body) {
        // With no connection nothing happens: there is no request, no loader and no callback to
        // the view.
        if (!NetworkUtils.isConnected()) {
            //No internet
        } else {
            setLoading(true);
            dataManager.loginInternationalJson(basicAuth,contentType,body)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(info -> handleLoginSuccess(info),
                            error -> handleLoginError(error)
                    );
        }
    }
}
