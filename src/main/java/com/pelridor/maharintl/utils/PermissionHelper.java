/*
 * Maps a short key to an Android permission with permissionFor and asks for it through
 * RxPermissions. The grant arrives asynchronously in the subscribe lambda, and notifyStorage
 * passes it to the callback saved by the latest request. Both known keys map to
 * WRITE_EXTERNAL_STORAGE.
 */
package com.pelridor.maharintl.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Requests runtime permissions through RxPermissions and reports the outcome for the
 * write_external and write_external_db keys.
 */
public class PermissionHelper {

    private RxPermissions permissionClient;

    public interface StorageCallback{
        void storage(boolean status);
    };

    private StorageCallback storageCallback;
    private LocalizedText textResolver;
    private Context context;
    public PermissionHelper(Activity activity, Fragment fragment) {
        this.context = activity;
        textResolver = new LocalizedText(context);
        // RxPermissions is bound to the activity, which also supplies the context for
        // LocalizedText.
        permissionClient = new RxPermissions(activity);
    }

    /**
     * Any key other than the two known ones maps to the empty string.
     */
    private String permissionFor(String permission){

        switch (permission){
            case  "write_external":
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case"write_external_db":
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                return "";
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so the
     * request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void requestStoragePermission(String permission,StorageCallback callback){
        // Kept in a field rather than captured by the lambda, so a second request made before the
        // first answers sends both results to the newer callback.
        this.storageCallback = callback;
        if(permissionClient!=null) {
            permissionClient.request(permissionFor(permission)).
                    subscribe((granted) -> {
                        handlePermissionResult(permission, granted);
                    });
        }
    }

    /**
     * The throws clause matches the consumer that subscribe takes; notifyStorage itself throws no
     * checked exception.
     */
    private void handlePermissionResult(String permission,Boolean granted)  throws Exception{
        notifyStorage(permission,granted);
    }
    private void notifyStorage(String permission, boolean granted) {

        switch (permission){

            // Any other key falls through the switch without calling the callback, so the caller
            // gets no answer.
            case "write_external" :
            case "write_external_db" :
                storageCallback.storage(granted);
                break;
        }
    }
}
