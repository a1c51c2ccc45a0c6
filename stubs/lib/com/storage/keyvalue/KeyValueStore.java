// A small replacement for the key-value store com.storage.keyvalue.KeyValueStore: a facade that reads the
// same store as Hawk (com.orhanobut.hawk.Hawk), which App initialises.
package com.storage.keyvalue;

import com.orhanobut.hawk.Hawk;

public final class KeyValueStore {

    private KeyValueStore() {
    }

    /**
     * The value stored under the key, or null.
     */
    public static <T> T get(String key) {
        return Hawk.get(key);
    }
}
