/*
 * Fieldless result of removeFavorite; Gson discards whatever keys the reply holds.
 */
package com.pelridor.maharintl.model;

public class FavoriteDeleteResponse {
}
