package com.pelridor.maharintl.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "prefres" private preferences file. Some setters use commit(), which is synchronous,
 * and others use apply(), which is asynchronous, so values written with apply() may not reach disk
 * yet after the call.
 */
public class AppPreferences {

    Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor = null;


    public AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("prefres", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter, so pending edits from different
        // setters are written together.
        editor = prefs.edit();
    }

    /**
     * The "operator" value is the download/streaming over Wi-Fi only setting: 1 on, 0 off.
     */
    public void setWifiOnly(int wifiOnly) {
        editor.putInt("operator", wifiOnly);
        editor.commit();
    }

    public int getWifiOnly() {
        // Defaults to 1, not 0, when no value has been stored.
        return prefs.getInt("operator", 1);
    }

    public void setNotification(boolean enabled) {
        editor.putBoolean("noti", enabled).commit();
    }

    public boolean isNotification() {
        // Notifications count as on until they are set explicitly.
        return prefs.getBoolean("noti", true);
    }

    /**
     * The push (device) token, stored under "dt".
     */
    public String getDeviceToken() {
        return prefs.getString("dt", "");
    }

    public void setDeviceToken(String deviceToken){
        editor.putString("dt", deviceToken).commit();
    }

    public void setPlayTime(long playTime) {
        editor.putLong("play", playTime).apply();
    }

    public long getPlayTime() {
        // Returns 0 when nothing is stored.
        return prefs.getLong("play",0);
    }

    public void setPqEnabled(boolean b) {
        editor.putBoolean("pq", b).apply();
    }

    public void setPromoteShown(boolean shown) {
        editor.putBoolean("pf", shown).apply();
    }

    public void setDownloadsMigrated(boolean migrated) {
        editor.putBoolean("mv", migrated).apply();
    }


    public void setMmLanguage(boolean lang) {
        editor.putBoolean("mmlanguage", lang).commit();
    }

    public boolean isMmLanguage() {
        // Defaults to true when the key is absent.
        return prefs.getBoolean("mmlanguage", true);
    }

    public void setPdToken(String token) {
        editor.putString("pd", token).apply();
    }


    public void setLoggedIn(boolean login) {
        editor.putBoolean("login", login).commit();
    }

    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install reads as logged out.
        return prefs.getBoolean("login", false);
    }


    public void setRole(String role) {
        editor.putString("role", role).commit();
    }

    public String getRole() {
        // Returns the empty string, not null, when no role is stored.
        return prefs.getString("role", "");
    }

    /**
     * How the user signed in on the splash screen: 1 Facebook, 2 phone (Account Kit).
     */
    public void setLoginMethod(int loginMethod) {
        editor.putInt("fb", loginMethod).apply();
    }

    public int getLoginMethod() {
        return prefs.getInt("fb", 0);
    }



    public void clear(){
        // Removes every key in the file, including login and language, and writes asynchronously.
        editor.clear().apply();
    }

    /**
     * The boxed Boolean never holds null here, because getBoolean returns a primitive with a
     * default of false.
     */
    public Boolean getDownloadsMigrated() {
        return prefs.getBoolean("mv", false);
    }

    public Boolean getPromoteShown() {
        return prefs.getBoolean("pf", false);
    }

    /**
     * 1 when pending downloads may start over mobile data (Wi-Fi only, stored as "operator", switched off); 0 otherwise.
     */
    public int getMobileDownload() {
        return getWifiOnly() == 0 ? 1 : 0;
    }

    /**
     * Remembers whether the downloads screen was asked for on opening.
     */
    public void setShowDownloads(boolean show) {
        editor.putBoolean("show_downloads", show).apply();
    }
}
