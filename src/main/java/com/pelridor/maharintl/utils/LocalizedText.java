package com.pelridor.maharintl.utils;

import android.content.Context;

import com.pelridor.maharintl.preferences.AppPreferences;

/**
 * Picks between Myanmar text and a default string based on the language preference.
 */
public class LocalizedText {

    Context context;
    AppPreferences flagChecker;
    public LocalizedText(Context context){
        this.context = context;
        flagChecker = new AppPreferences(context);

    }

    public String resolveText(String str,String defaultText) {
        if(flagChecker.isMmLanguage()) {
            // When a_2.a.a() returns true the text is returned unchanged; otherwise it is passed
            // through b_2.a first.
            if (me.myatminsoe.mdetect.a_2.a.a()) {
                return str;

            } else {
                return me.myatminsoe.mdetect.b_2.a(str);
            }
        }else{
            return defaultText;
        }
    }

    /**
     * Behaves exactly like resolveText; only the parameter name differs.
     */
    public String resolveFallbackText(String fallbackText,String defaultText) {
        if (flagChecker.isMmLanguage()) {
            if (me.myatminsoe.mdetect.a_2.a.a()) {
                return fallbackText;
            } else {
                return me.myatminsoe.mdetect.b_2.a(fallbackText);
            }
        }else{
            return  defaultText;
        }
    }

}
