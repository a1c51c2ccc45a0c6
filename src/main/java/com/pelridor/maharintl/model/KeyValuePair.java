/*
 * A plain pair of two strings with no JSON mapping. The constructor sets both fields.
 */
package com.pelridor.maharintl.model;

public class KeyValuePair {

    public String key;
    public String value;

    public KeyValuePair(String key, String value){
        this.key = key;
        this.value = value;
    }
}
