/*
 * Receives SMS delivery-report broadcasts and tells a DeliveryListener whether the message
 * arrived, passing back the address given to setListener. RESULT_OK counts as delivered and
 * RESULT_CANCELED as not delivered. Any other result code is neither logged nor reported, and with
 * no listener set both cases are only logged.
 */
package com.pelridor.maharintl.features.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SmsDeliveryReceiver extends BroadcastReceiver {
    DeliveryListener listener;
    private Context context;
    private String destination;
    private final String logTag = "SmsDeliveryReceiver: ";

    public SmsDeliveryReceiver() { }
    public SmsDeliveryReceiver(Context context) {
        this.context = context;
    }

    /**
     * Call this before the report arrives, because destination is read only when onReceive runs.
     */
    public void setListener(DeliveryListener listener, String address) {
        this.listener = listener;
        this.destination = address;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // getResultCode is the result attached to the delivery broadcast, not a value in the
        // intent.
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                Log.i(logTag," SMS delivered");
                // notify delivery status
                if (listener != null) {
                    listener.onDeliveryResult(true, destination);
                }
                break;
            case Activity.RESULT_CANCELED:
                Log.i(logTag, "SMS not delivered");
                // notify delivery status
                if (listener != null) {
                    listener.onDeliveryResult(false, destination);
                }
                break;
        }
    }

    public interface DeliveryListener {
        void onDeliveryResult(Boolean delivered, String destination);
    }
}
