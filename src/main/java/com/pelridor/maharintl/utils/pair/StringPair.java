package com.pelridor.maharintl.utils.pair;

/**
 * Holds two strings exactly as given. Both fields are public and mutable, and neither is checked
 * for null.
 */
class StringPair {
   public StringPair(String arg, String arg2) {
       first = arg;
       second = arg2;
   }

   public String first;
   public String second;
}
