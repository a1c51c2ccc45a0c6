/*
 * Reads this app's own versionName from PackageManager and logs it together with versionCode.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionUtils {

    Context context;
    private String tag = " Version Utils ";

    public VersionUtils(Context context){
        this.context = context;
    }


    public String getVersionName(){
        PackageInfo pInfo = null;
        try {
            // Flags 0 asks for the basic PackageInfo, which already carries both version fields.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode is read only for the log line; only versionName is returned.
        int versionCode = pInfo.versionCode;
        String versionName = pInfo.versionName;
        Log.i(tag,"Version Name " + versionName);
        Log.i(tag," Version Code " +versionCode);
        return versionName;
    }



}
