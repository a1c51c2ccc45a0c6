/*
 * Package-private mutable holder for two strings.
 */
package com.pelridor.maharintl.utils.pair;

class StringPair {
   public StringPair(String first, String second) {
       this.first = first;
       this.second = second;
   }

   public String first;
   public String second;
}
