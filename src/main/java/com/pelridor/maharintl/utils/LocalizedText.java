/*
 * Chooses between Myanmar text and a default string according to the app's language preference.
 * When the device does not render Unicode, it converts the Myanmar text from Unicode to Zawgyi
 * with Rabbit.uni2zg. Both methods apply the same rule and differ only in their parameter names.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;

import com.pelridor.maharintl.preferences.AppPreferences;

public class LocalizedText {

    Context context;
    AppPreferences preferences;
    public LocalizedText(Context context){
        this.context = context;
        preferences = new AppPreferences(context);

    }

    public String resolveText(String myanmarText,String defaultText) {
        // The preference is read on every call, so a language switch applies to the next lookup
        // without recreating this object.
        if(preferences.isMmLanguage()) {
            // When the device renders Unicode the text is returned unchanged; otherwise it is passed
            // through Rabbit.uni2zg first.
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return myanmarText;

            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(myanmarText);
            }
        }else{
            return defaultText;
        }
    }

    /**
     * Makes the same choice as resolveText; fallbackText is treated as Unicode, since it is the
     * input to uni2zg.
     */
    public String resolveFallbackText(String fallbackText,String defaultText) {
        if (preferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return fallbackText;
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(fallbackText);
            }
        }else{
            return  defaultText;
        }
    }

}
