/*
 * Shifts every character of a string up by 4112 code units and joins the results into a new
 * string; an empty input yields an empty string, and a null input throws.
 */
package com.pelridor.maharintl.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyanmarFontConverter
{
    public static String convert(String pattern) {
        String shiftedPattern = "";
        List<Character> shiftedChars;
        shiftedChars = shiftToMyanmar(pattern.toCharArray());

        for (Character c : shiftedChars) {
            shiftedPattern += c.charValue();
        }

        return shiftedPattern;
    }

    public static List<Character> shiftToMyanmar(char[] bunch) throws NumberFormatException {
        List<Character> shiftedBunch = new ArrayList<Character>();

        try {
            for (char c : bunch) {
                // The char cast wraps modulo 65536: 'A' (65) becomes 4177, and 62000 becomes 66112
                // - 65536 = 576.
                char c1 = (char) (c + 4112);
                shiftedBunch.add(c1);
            }
        } catch (NumberFormatException ex) {
            Log.i("number format ex: ", ex.getMessage());
        }

        return shiftedBunch;
    }
}
