/*
 * Carries the order_id returned by generateInvoice, kept as a string.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class GenerateInvoiceResponse {
    @SerializedName("order_id")
    public String orderId;
}
