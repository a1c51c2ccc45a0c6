package com.pelridor.maharintl.utils;

import me.myatminsoe.mdetect.Rabbit;

/**
 * Converts Zawgyi-encoded Myanmar text to Unicode.
 */
public class UnicodeConverter {

    /**
     * Conversion is done entirely by the mdetect library's zg2uni.
     */
    public static String convert(String zawgyi) {
        return Rabbit.zg2uni(zawgyi);
    }
}
