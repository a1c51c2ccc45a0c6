/*
 * Computes an HMAC-SHA1 of a string under a string key and returns the MAC as lowercase hex.
 */
package com.pelridor.maharintl.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public   class HmacSha1Utils {

    public static String hmacSha1(String data, String key) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        // Both key and data are encoded with the platform default charset via getBytes(), so
        // non-ASCII input matches a peer only if it uses the same encoding.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac instance = Mac.getInstance("HmacSHA1");
        instance.init(secretKeySpec);
        return toHex(instance.doFinal(data.getBytes()));
    }

    /**
     * Each byte becomes two lowercase hex digits, so the 20-byte SHA1 MAC gives 40 characters; a
     * byte of -1 is formatted unsigned as "ff".
     */
    private static String toHex(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", new Object[]{Byte.valueOf(b)});
        }
        return formatter.toString();
    }
}
