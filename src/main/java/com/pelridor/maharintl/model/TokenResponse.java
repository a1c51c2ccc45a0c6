/*
 * Fieldless reply for requestToken; Gson skips every key in the response.
 */
package com.pelridor.maharintl.model;

public class TokenResponse {
}
